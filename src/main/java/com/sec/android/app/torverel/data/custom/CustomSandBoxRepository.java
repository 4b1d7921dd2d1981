/*
 * Gives callers a sandbox-package API that forwards each call to the one local source required at
 * construction, which may not be null. Delete-all and single delete drop the source's result,
 * while list delete and insert return its counts.
 */
package com.sec.android.app.torverel.data.custom;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.List;
import java.util.Objects;

public class CustomSandBoxRepository {
    private final CustomSandBoxRoomLocalSource mCustomPackageLocalSource;

    public CustomSandBoxRepository(@NonNull CustomSandBoxRoomLocalSource customSandBoxLocalSource) {
        mCustomPackageLocalSource = Objects.requireNonNull(customSandBoxLocalSource);
    }

    public void deleteAllSandBoxPackages() {
        mCustomPackageLocalSource.deleteAllSandBox();
    }

    public void deleteSandBoxPackage(@NonNull String packageName) {
        mCustomPackageLocalSource.deleteSandBox(packageName);
    }

    public int deleteSandBoxPackages(@NonNull List<String> packageList) {
        return mCustomPackageLocalSource.deleteSandBoxList(packageList);
    }

    @Nullable
    public List<SandBoxInfo> getAllSandBoxPackages() {
        return mCustomPackageLocalSource.getAllSandBox();
    }

    /**
     * Resolves to the list overload of insertSandBox, so the value is how many row ids came back,
     * not an id.
     */
    public long insertSandBoxPackages(@NonNull List<SandBoxInfo> packageList) {
        return mCustomPackageLocalSource.insertSandBox(packageList);
    }
}
