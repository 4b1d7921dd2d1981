/*
 * Forwards each request for stored sandbox package entries to SandBoxPackageRoomLocalSource and
 * returns its result unchanged.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.List;

/**
 * SandBoxPackageRepository calls the source of data to provide data
 */
public class SandBoxPackageRepository {
    protected final SandBoxPackageRoomLocalSource mSandBoxPackageLocalSource;


    /**
     * Fails fast with NullPointerException when given a null source, so later calls can use the
     * field without checks.
     */
    public SandBoxPackageRepository(@NonNull SandBoxPackageRoomLocalSource sandBoxPackageRoomLocalSource) {
        Objects.requireNonNull(sandBoxPackageRoomLocalSource);
        mSandBoxPackageLocalSource = sandBoxPackageRoomLocalSource;
    }

    public int deleteAllSandBoxPackages() {
        return mSandBoxPackageLocalSource.deleteAllSandBoxPackages();
    }

    public void deleteSandBoxPackage(String id) {
        mSandBoxPackageLocalSource.deleteSandBoxPackage(id);
    }

    /**
     * Passes on the source's result, which may be null as well as an empty list.
     */
    @Nullable
    public List<SandBoxInfo> getAllSandBoxPackages() {
        return mSandBoxPackageLocalSource.getAllSandBoxPackages();
    }

    /**
     * Returns the number the source reports for the insert.
     */
    public long insertSandBoxPackages(List<SandBoxInfo> list) {
        return mSandBoxPackageLocalSource.insertSandBoxPackages(list);
    }
}
