/*
 * Passes each request for stored sandbox component entries straight to
 * SandBoxComponentRoomLocalSource and returns its result unchanged.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.List;

/**
 * SandBoxComponentRepository calls the source of data to provide data
 */
public class SandBoxComponentRepository {
    protected final SandBoxComponentRoomLocalSource mSandBoxComponentLocalSource;


    /**
     * The source is checked here, so a null one fails at construction with NullPointerException
     * instead of at the first call.
     */
    public SandBoxComponentRepository(@NonNull SandBoxComponentRoomLocalSource sandBoxActivityLocalSource) {
        Objects.requireNonNull(sandBoxActivityLocalSource);
        mSandBoxComponentLocalSource = sandBoxActivityLocalSource;
    }


    public int deleteAllSandBoxComponents() {
        return mSandBoxComponentLocalSource.deleteAllSandBoxComponents();
    }

    public void deleteSandBoxComponent(String id) {
        mSandBoxComponentLocalSource.deleteSandBoxComponent(id);
    }

    /**
     * May return null when the source fails to read, which is not the same as an empty list.
     */
    @Nullable
    public List<SandBoxInfo> getAllSandBoxComponents() {
        return mSandBoxComponentLocalSource.getAllSandBoxComponents();
    }

    /**
     * Returns the count the source reports, not row IDs.
     */
    public long insertSandBoxComponents(List<SandBoxInfo> list) {
        return mSandBoxComponentLocalSource.insertSandBoxComponents(list);
    }
}
