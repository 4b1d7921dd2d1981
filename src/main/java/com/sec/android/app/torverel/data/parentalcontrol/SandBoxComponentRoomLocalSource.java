/*
 * Stores sandbox component entries through SandBoxComponentDao, converting between SandBoxInfo and
 * the SandBoxComponent entity. Writes build one entity per SandBoxInfo with initActivity, and
 * reads map each entity back with getEntity.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.data.parentalcontrol.database.SandBoxComponent;
import com.sec.android.app.torverel.data.parentalcontrol.database.SandBoxComponentDao;
import com.sec.garririo.data.dao.BaseDataSourceS11;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * SandBoxComponentRoomLocalSource queries or modify the database of sandbox components
 */
public class SandBoxComponentRoomLocalSource extends BaseDataSourceS11 {

    private SandBoxComponentDao mSandBoxComponentDao;

    /**
     * The DAO is not checked for null here, so a null one fails on the first call.
     */
    public SandBoxComponentRoomLocalSource(@NonNull SandBoxComponentDao sandbox) {
        mSandBoxComponentDao = sandbox;
    }

    @VisibleForTesting
    public int deleteAllSandBoxComponents() {
        return mSandBoxComponentDao.deleteAllDatas();
    }

    @VisibleForTesting
    public void deleteSandBoxComponent(String id) {
        mSandBoxComponentDao.deleteData(id);
    }

    @Nullable
    @VisibleForTesting
    public List<SandBoxInfo> getAllSandBoxComponents() {
        // Any exception while reading or converting returns null instead of throwing. Callers must
        // therefore tell null (a failure) apart from an empty list (no rows).
        try {
            return mSandBoxComponentDao.getAllDatas().stream().map(SandBoxComponent::getEntity).collect(Collectors.toList());
        } catch (Exception e) {
            return null;
        }
    }

    @VisibleForTesting
    public long insertSandBoxComponent(SandBoxInfo sandboxInfo) {
        SandBoxComponent sandboxComponent = new SandBoxComponent();
        sandboxComponent.initActivity(sandboxInfo);

        // Returns whatever insertData returns for the single entity.
        return mSandBoxComponentDao.insertData(sandboxComponent);
    }

    @VisibleForTesting
    public long insertSandBoxComponents(List<SandBoxInfo> sandboxInfoList) {
        List<SandBoxComponent> sandboxComponentList = new ArrayList<>();
        for (SandBoxInfo index : sandboxInfoList) {
            SandBoxComponent sandBoxComponent = new SandBoxComponent();
            sandBoxComponent.initActivity(index);

            sandboxComponentList.add(sandBoxComponent);
        }

        return mSandBoxComponentDao.insertDatas(sandboxComponentList).size();
    }
}
