/*
 * Exposes the custom home app list by passing each read, insert and delete call straight to a
 * CustomHomeAppsRoomLocalSource, adding no logic of its own.
 */
package com.sec.android.app.torverel.data.custom;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;

import java.util.List;

public class CustomHomeAppsRepository {
    protected final CustomHomeAppsRoomLocalSource mCustomLocalSource;

    /**
     * Fails fast with a NullPointerException on a null source, so every later delegation can use
     * the field without a check.
     */
    public CustomHomeAppsRepository(@NonNull CustomHomeAppsRoomLocalSource source) {
        Objects.requireNonNull(source);
        mCustomLocalSource = source;
    }

    public int deleteAllAppList() {
        return mCustomLocalSource.deleteAllAppList();
    }

    /**
     * Returns null, not an empty list, when the local source's read throws.
     */
    @Nullable
    public List<CustomHomeAppModel> getAppList() {
        return mCustomLocalSource.getAppList();
    }

    @Nullable
    public int insertAppList(List<CustomHomeAppModel> apps) {
        return mCustomLocalSource.insertAppList(apps);
    }
}
