/*
 * Maps SandBoxInfo values to and from rows of the sandbox_package table through the
 * SandBoxPackageDao passed in at construction. Writes wrap each SandBoxInfo in a new
 * SandBoxPackage filled by initPackage and hand it to the DAO. Reads turn each row back into a
 * SandBoxInfo with getEntity, and deletes go straight to the DAO.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.data.parentalcontrol.database.SandBoxPackage;
import com.sec.android.app.torverel.data.parentalcontrol.database.SandBoxPackageDao;
import com.sec.garririo.data.dao.BaseDataSourceS11;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SandBoxPackageRoomLocalSource extends BaseDataSourceS11 {
    /**
     * Set only by the constructor, and every method delegates to it.
     */
    private SandBoxPackageDao mSandBoxPackageDao;

    public SandBoxPackageRoomLocalSource(SandBoxPackageDao sandBoxPackageDao) {
        mSandBoxPackageDao = sandBoxPackageDao;
    }

    @VisibleForTesting
    public int deleteAllSandBoxPackages() {
        return mSandBoxPackageDao.deleteAllDatas();
    }

    @VisibleForTesting
    public void deleteSandBoxPackage(String packageName) {
        mSandBoxPackageDao.deleteData(packageName);
    }

    @Nullable
    @VisibleForTesting
    public List<SandBoxInfo> getAllSandBoxPackages() {
        // An empty table yields an empty list, but any exception from the query or the mapping is
        // swallowed and becomes null.
        try {
            return mSandBoxPackageDao.getAllDatas()
                    .stream()
                    .map(SandBoxPackage::getEntity)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            return null;
        }
    }

    @VisibleForTesting
    public long insertSandBoxPackage(SandBoxInfo sandboxPackage) {
        SandBoxPackage sbp = new SandBoxPackage();
        sbp.initPackage(sandboxPackage);
        // Returns the row id the DAO reports. A package whose name is already stored is
        // overwritten rather than rejected.
        return mSandBoxPackageDao.insertData(sbp);
    }

    @VisibleForTesting
    public long insertSandBoxPackages(List<SandBoxInfo> sandBoxInfos) {
        List<SandBoxPackage> sbps = new ArrayList<>();
        for (SandBoxInfo i : sandBoxInfos) {
            SandBoxPackage sbp = new SandBoxPackage();
            sbp.initPackage(i);
            sbps.add(sbp);
        }

        // Returns how many row ids the DAO reported, not the ids themselves, so an empty input
        // list gives 0.
        return mSandBoxPackageDao.insertDatas(sbps).size();
    }
}
