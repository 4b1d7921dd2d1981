package com.sec.android.app.torverel.data.parentalcontrol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.util.Preconditions;

import com.sec.garririo.domain.dto.AppUsageModel;

import java.util.List;

/**
 * Concrete implementation for all application usage-related methods. It separates the source of
 * application usage data whether from a local data source.
 * <p>
 * A repository is a class that abstracts access to data sources and provides the data from them.
 * Here only the local DB is used.
 */
public class AppUsageRepository {
    private final AppUsageLocalSource mLocalDataSource;

    /**
     * Default constructor.
     *
     * @param localDataSource app usage local data source
     */
    public AppUsageRepository(@NonNull AppUsageLocalSource localDataSource) {
        Preconditions.checkNotNull(localDataSource);
        mLocalDataSource = localDataSource;
    }

    /**
     * Gets app usage from the database for a specific day and time.
     *
     * @param kidId an integer ID number of kid
     * @param day the day and time of day a app has been executed
     * @param appPackageName the package name of the android app
     * @return AppUsage entity, or null if no app usage has record
     */
    @Nullable
    public AppUsageModel getAppUsage(int kidId, final long day, String appPackageName) {
        // Pure pass-through. Null means either no record or a failed read.
        return mLocalDataSource.getAppUsage(kidId, day, appPackageName);
    }

    /**
     * Gets app usage from the database for a specific day.
     *
     * @param kidId an integer ID number of kid
     * @param day the day
     * @return app usage entity list
     */
    @Nullable
    public List<AppUsageModel> getAppUsage(int kidId, final long day) {
        // A failed read returns null, not an empty list.
        return mLocalDataSource.getAppUsage(kidId, day);
    }

    /**
     * Gets app usage from the database for the specific day.
     *
     * @param kidId an integer ID number of kid
     * @param day the day and time of day a app has been executed
     * @param appPackageName the package name of the Android app
     * @return app usage entity list
     */
    @Nullable
    public List<AppUsageModel> getDailyAppUsage(int kidId, final long day, String appPackageName) {
        // No extra filtering here. The result and its null-on-failure contract come straight from
        // the local source.
        return mLocalDataSource.getDailyAppUsage(kidId, day, appPackageName);
    }

    /**
     * Gets most used app usage for a specific kid.
     *
     * @param kidId an integer ID number of kid
     * @param lastDay the last day and time of day
     * @param numOfDays the number of days to be included from the last day to the time of day
     * @return a list of most used AppUsage entities, or null if no application usage has been found
     */
    @Nullable
    public List<AppUsageModel> getMostUsedAppUsage(int kidId, final long lastDay, final int numOfDays) {
        // Arguments are forwarded unchanged. Null means the query failed.
        return mLocalDataSource.getMostUsedAppUsage(kidId, lastDay, numOfDays);
    }

    /**
     * Gets weekly app usage.
     *
     * @param kidId an integer ID number of kid
     * @param lastDay timestamp for the last day of the week
     * @return AppUsage entity list
     */
    @Nullable
    public List<AppUsageModel> getWeeklyAppUsage(int kidId, final long lastDay) {
        // Null on failure, otherwise the rows for the period ending at lastDay.
        return mLocalDataSource.getWeeklyAppUsage(kidId, lastDay);
    }

    /**
     * Inserts the app usage into the app usage database table.
     *
     * @param appUsageModel {@link AppUsageModel} - application usage entity object
     * @return row ID of the inserted item
     */
    public long insert(AppUsageModel appUsageModel) {
        // Every insert first purges usage records older than 28 days. The result is -1 if the
        // insert fails.
        return mLocalDataSource.insertAppUsage(appUsageModel);
    }

    /**
     * Updates the app usage into the app usage database table.
     *
     * @param appUsageModel {@link AppUsageModel} - application usage entity object
     * @return the number of rows affected
     */
    public int update(AppUsageModel appUsageModel) {
        // Returns -1 on failure, distinct from 0 rows matched.
        return mLocalDataSource.updateAppUsage(appUsageModel);
    }
}
