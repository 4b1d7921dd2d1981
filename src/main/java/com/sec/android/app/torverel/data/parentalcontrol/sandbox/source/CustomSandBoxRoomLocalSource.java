/*
 * Wraps the custom sandbox Room DAO. On insert it turns SandBoxInfo values into CustomSandBox rows
 * through initPackage, and on read it maps rows back through getEntity. Deletes pass straight
 * through, and the DAO's counts are returned unchanged.
 */
package com.sec.android.app.torverel.data.parentalcontrol.sandbox.source;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.data.custom.database.CustomSandBox;
import com.sec.android.app.torverel.data.custom.database.CustomSandBoxDao;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CustomSandBoxRoomLocalSource {
    private static final String TAG = CustomSandBoxRoomLocalSource.class.getSimpleName();

    private CustomSandBoxDao mCustomSandBoxDao;

    public CustomSandBoxRoomLocalSource(CustomSandBoxDao customSandBoxDao) {
        mCustomSandBoxDao = customSandBoxDao;
    }

    /**
     * Returns the number of rows deleteDataExceptType reports for the given type.
     */
    public int delete(int exceptType) {
        return mCustomSandBoxDao.deleteDataExceptType(exceptType);
    }

    public int delete(List<String> packageNameList) {
        return mCustomSandBoxDao.deleteData(packageNameList);
    }

    @VisibleForTesting
    public void delete(String packageName) {
        mCustomSandBoxDao.deleteData(packageName);
    }

    @VisibleForTesting
    public int deleteAll() {
        return mCustomSandBoxDao.deleteAllData();
    }

    @Nullable
    @VisibleForTesting
    public List<SandBoxInfo> getAll() {
        // Any exception from the query or the mapping is logged as a warning and then swallowed.
        // Callers therefore get null, not an empty list, on failure.
        try {
            return mCustomSandBoxDao.getAllData().stream()
                    .map(CustomSandBox::getEntity)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            KidsLog.w(TAG, "Exception during getAll() " + e.getMessage());
        }

        return null;
    }

    @VisibleForTesting
    public int insert(SandBoxInfo sandBoxInfo) {
        CustomSandBox sandBox = new CustomSandBox();
        sandBox.initPackage(sandBoxInfo);
        // Narrows the DAO's long result to int, so a value beyond the int range would wrap.
        return (int) mCustomSandBoxDao.insertData(sandBox);
    }

    @VisibleForTesting
    public int insert(List<SandBoxInfo> sandBoxInfos) {
        List<CustomSandBox> sandBoxList = new ArrayList<>();

        // Each entry gets its own new CustomSandBox row filled by initPackage. A null list throws
        // NullPointerException here.
        for (SandBoxInfo sandBoxInfo : sandBoxInfos) {
            CustomSandBox sandBox = new CustomSandBox();
            sandBox.initPackage(sandBoxInfo);
            sandBoxList.add(sandBox);
        }

        // The result is the size of the list the DAO returns, not a sum of its values. For
        // example, 3 inputs that yield 3 returned ids give 3.
        return mCustomSandBoxDao.insertData(sandBoxList).size();
    }
}
