/*
 * Maps a Room result row of component name and used time to an AppUsageModel.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;

import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.AppUsageModel;

/**
 * Container class for the most used app usage data.
 */
public class MostUsedAppUsage implements EntityWrapper<AppUsageModel> {
    @NonNull
    @ColumnInfo(name = "component_name")
    String mComponentName;

    @ColumnInfo(name = "used_time")
    long mUsedTime;

    @Override
    public AppUsageModel getEntity() {
        // The first three constructor arguments are always zero; only used time and component name
        // come from the row.
        return new AppUsageModel(0, 0, 0, mUsedTime, mComponentName);
    }
}
