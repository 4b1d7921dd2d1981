/*
 * Wraps the native sandbox Room DAO in the same way as the custom source. It converts entries
 * through initPackage on insert and getEntity on read, and passes deletes through.
 */
package com.sec.android.app.torverel.data.parentalcontrol.sandbox.source;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.data.parentalcontrol.database.NativeSandBox;
import com.sec.android.app.torverel.data.parentalcontrol.database.NativeSandBoxDao;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class NativeSandBoxRoomLocalSource {
    private final NativeSandBoxDao mNativeSandBoxDao;

    public NativeSandBoxRoomLocalSource(NativeSandBoxDao nativeSandBoxDao) {
        mNativeSandBoxDao = nativeSandBoxDao;
    }

    @VisibleForTesting
    public void delete(String packageName) {
        mNativeSandBoxDao.deleteData(packageName);
    }

    @VisibleForTesting
    public int deleteAll() {
        return mNativeSandBoxDao.deleteAllData();
    }

    @Nullable
    @VisibleForTesting
    public List<SandBoxInfo> getAll() {
        // Unlike the custom source, a failure here is swallowed without logging and returns null.
        try {
            return mNativeSandBoxDao.getAllData().stream()
                    .map(NativeSandBox::getEntity)
                    .collect(Collectors.toList());

        } catch (Exception e) {
            return null;
        }
    }

    @VisibleForTesting
    public int insert(SandBoxInfo sandBoxInfo) {
        NativeSandBox sandBox = new NativeSandBox();
        sandBox.initPackage(sandBoxInfo);
        // Narrows the DAO's long result to int; a value beyond the int range would wrap.
        return (int) mNativeSandBoxDao.insertData(sandBox);
    }

    @VisibleForTesting
    public int insert(List<SandBoxInfo> sandBoxInfos) {
        List<NativeSandBox> sandBoxList = new ArrayList<>();

        for (SandBoxInfo sandBoxInfo : sandBoxInfos) {
            NativeSandBox sandBox = new NativeSandBox();
            sandBox.initPackage(sandBoxInfo);
            sandBoxList.add(sandBox);
        }

        // Counts the elements the DAO returns, so the result is one per returned id, not the ids
        // themselves.
        return mNativeSandBoxDao.insertData(sandBoxList).size();
    }
}
