/*
 * Stores and reads sandbox package entries through a DAO. It turns SandBoxInfo into CustomSandBox
 * rows with initPackage and turns rows back with getEntity. Only the read path catches exceptions,
 * returning null; delete and insert calls let DAO exceptions reach the caller.
 */
package com.sec.android.app.torverel.data.custom;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.data.custom.database.CustomSandBox;
import com.sec.android.app.torverel.data.custom.database.CustomSandBoxDao;
import com.sec.garririo.data.dao.BaseDataSourceS11;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CustomSandBoxRoomLocalSource extends BaseDataSourceS11 {
    private CustomSandBoxDao mCustomSandBoxDao;

    public CustomSandBoxRoomLocalSource(CustomSandBoxDao customSandBoxDao) {
        mCustomSandBoxDao = customSandBoxDao;
    }

    @VisibleForTesting
    public void deleteAllSandBox() {
        mCustomSandBoxDao.deleteAllData();
    }

    @VisibleForTesting
    public void deleteSandBox(final String packageName) {
        mCustomSandBoxDao.deleteData(packageName);
    }

    /**
     * This method is package-private, so it is reached through the repository in this package, and
     * it returns the DAO's delete count.
     */
    int deleteSandBoxList(final List<String> packageList) {
        return mCustomSandBoxDao.deleteData(packageList);
    }

    @Nullable
    @VisibleForTesting
    public List<SandBoxInfo> getAllSandBox() {
        // null here means the DAO read or a row conversion threw, which callers must tell apart
        // from an empty result.
        List<SandBoxInfo> result = null;

        try {
            result = mCustomSandBoxDao.getAllData().stream()
                    .map((datum) -> datum.getEntity())
                    .collect(Collectors.toList());
        } catch (Exception e) {
            // result stays null
        }

        return result;
    }

    @VisibleForTesting
    public long insertSandBox(final SandBoxInfo sandBoxInfo) {
        // The single insert returns the DAO's value directly, unlike the list overload below,
        // which returns a count of returned ids.
        CustomSandBox data = new CustomSandBox();
        data.initPackage(sandBoxInfo);

        return mCustomSandBoxDao.insertData(data);
    }

    @VisibleForTesting
    long insertSandBox(final List<SandBoxInfo> sandBoxList) {
        // All entities are built before one insertData call. The result is the size of the
        // returned id list, so 4 infos give 4.
        List<CustomSandBox> insertList = new ArrayList<>();
        for (SandBoxInfo sandBoxInfo : sandBoxList) {
            CustomSandBox data = new CustomSandBox();
            data.initPackage(sandBoxInfo);
            insertList.add(data);
        }
        List<Long> retValList = mCustomSandBoxDao.insertData(insertList);
        return retValList.size();
    }
}
