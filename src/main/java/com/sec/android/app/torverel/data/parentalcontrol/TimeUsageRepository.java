/*
 * Passes time-usage reads, inserts and updates straight to TimeUsageLocalSource, so its failure
 * values, null for reads and -1 for writes, reach callers unchanged.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.util.Preconditions;

import com.sec.garririo.domain.dto.parentalcontrol.TimeUsageModel;

import java.util.List;

public class TimeUsageRepository {

    private final TimeUsageLocalSource mLocalDataSource;

    public TimeUsageRepository(@NonNull TimeUsageLocalSource localDataSource) {
        // A null source is rejected at construction rather than on the first call.
        Preconditions.checkNotNull(localDataSource);
        this.mLocalDataSource = localDataSource;
    }

    @Nullable
    public List<TimeUsageModel> getDailyUsage(int kidId, long startDate) {
        return mLocalDataSource.getDailyUsage(kidId, startDate);
    }

    @Nullable
    public TimeUsageModel getTimeUsage(int kidId, long startDate) {
        return this.mLocalDataSource.getTimeUsage(kidId, startDate);
    }

    @Nullable
    public List<TimeUsageModel> getTimeUsage(int kidId, long startDate, long endDate) {
        return this.mLocalDataSource.getTimeUsage(kidId, startDate, endDate);
    }

    /**
     * Each insert also prunes old records inside the local source before it writes.
     */
    public long insert(TimeUsageModel timeUsage) {
        return mLocalDataSource.insertTimeUsage(timeUsage);
    }

    public int update(TimeUsageModel timeUsage) {
        return mLocalDataSource.updateTimeUsage(timeUsage);
    }
}
