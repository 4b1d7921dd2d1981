package com.sec.android.app.torverel.data.parentalcontrol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.data.parentalcontrol.database.AppUsage;
import com.sec.android.app.torverel.data.parentalcontrol.database.AppUsageDao;
import com.sec.android.app.torverel.data.parentalcontrol.database.MostUsedAppUsage;
import com.sec.garririo.domain.dto.AppUsageModel;
import com.sec.garririo.utils.KidsLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Manage the access for {@link AppUsage} table.
 */
public class AppUsageLocalSource {
    private static final String TAG = AppUsageLocalSource.class.getSimpleName();
    private final AppUsageDao mAppUsageDao;

    /**
     * Default constructor.
     *
     * @param appUsageDao app usage dao instance
     */
    public AppUsageLocalSource(@NonNull AppUsageDao appUsageDao) {
        mAppUsageDao = appUsageDao;
    }

    /**
     * Errors are logged and swallowed, so a failed purge never keeps insertAppUsage from writing
     * its row.
     */
    private void deleteAppUsageBefore(final long timeStamp) {
        try {
            mAppUsageDao.deleteAppUsageBefore(timeStamp);
        } catch (Exception e) {
            KidsLog.w(TAG, "deleteAppUsageBefore. " + e.getMessage());
        }
    }

    /**
     * Gets app usage from the database for a specific day and time.
     *
     * @param kidId an integer ID number of kid
     * @param day the day and time of day a app has been executed
     * @param appPackageName the package name of the Android app
     * @return {@link AppUsageModel} - AppUsage entity, or null if no app usage has record
     */
    @Nullable AppUsageModel getAppUsage(final int kidId, final long day, final String appPackageName) {
        try {
            // Any exception, from the query or from getEntity, yields null. Callers cannot tell a
            // missing record from a failed read.
            return mAppUsageDao.getAppUsage(kidId, day, appPackageName).getEntity();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gets app usage from the database for a specific day.
     *
     * @param kidId an integer ID number of kid
     * @param day the day and time of day a app has been executed
     * @return {@link AppUsageModel} list - AppUsage entity list
     */
    @Nullable List<AppUsageModel> getAppUsage(final int kidId, final long day) {
        try {
            // Each row is mapped to its domain model. A failure returns null rather than an empty
            // list and is not logged, unlike the contact sources.
            return mAppUsageDao.getAppUsage(kidId, day).stream().map(AppUsage::getEntity).collect(Collectors.toList());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gets app usage from the database for the specific day.
     *
     * @param kidId an integer ID number of kid
     * @param day the day
     * @param appPackageName the package name of the Android app
     * @return {@link AppUsageModel} list- AppUsage entity list
     */
    @Nullable List<AppUsageModel> getDailyAppUsage(final int kidId, final long day, final String appPackageName) {
        try {
            // Same contract as the day query: null on any failure, otherwise one model per row.
            return mAppUsageDao.getDailyAppUsage(kidId, day, appPackageName).stream().map(AppUsage::getEntity)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gets most used app usage for a specific kid.
     *
     * @param kidId an integer ID number of kid
     * @param lastDay the last day and time of day
     * @param numOfDays the number of days to be included from the last day to the time of day
     * @return a list of most used {@link AppUsageModel} entity list, or null if no application usage has record
     */
    @Nullable @VisibleForTesting
    List<AppUsageModel> getMostUsedAppUsage(final int kidId, final long lastDay, final int numOfDays) {
        try {
            // The DAO gets kidId, lastDay and numOfDays unchanged, with no range check here.
            // Failures return null.
            return mAppUsageDao.getMostUsedAppUsage(kidId, lastDay, numOfDays).stream()
                    .map(MostUsedAppUsage::getEntity).collect(Collectors.toList());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gets weekly app usage from the DB.
     *
     * @param kidId an integer ID number of kid
     * @param lastDay the last day and time of day
     * @return {@link AppUsageModel} list - AppUsage entity list
     */
    @Nullable List<AppUsageModel> getWeeklyAppUsage(final int kidId, final long lastDay) {
        try {
            // Returns null on failure, so callers must check for null before iterating.
            return mAppUsageDao.getWeeklyAppUsage(kidId, lastDay).stream().map(AppUsage::getEntity)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Inserts a new app usage to the {@link AppUsage} database table.
     *
     * @param appUsageModel {@link AppUsageModel} - application usage entity object
     * @return row ID of the inserted item
     */
    @VisibleForTesting
    long insertAppUsage(AppUsageModel appUsageModel) {
        // Remove usage records older than 28 days
        deleteAppUsageBefore(DateUtils.getPastDate(28));
        // The purge above runs on every insert, even when the insert then fails.
        try {
            AppUsage row = new AppUsage();
            // No ID is taken from the model here, unlike updateAppUsage. The row is built only
            // from kid, used time, day and component name.
            row.initAppUsage(appUsageModel.getKidId(), appUsageModel.getUsedTime(), appUsageModel.getDay(),
                    appUsageModel.getComponentName());
            return mAppUsageDao.insertAppUsage(row);

        } catch (Exception e) {
            // -1 marks failure and is never a real row ID, so callers must check for it.
            return -1;
        }
    }

    /**
     * Updates the app usage into the {@link AppUsage} database table.
     *
     * @param appUsageModel {@link AppUsageModel} - application usage entity object
     * @return the number of rows affected
     */
    @VisibleForTesting
    int updateAppUsage(AppUsageModel appUsageModel) {
        try {
            AppUsage row = new AppUsage();
            // The model's ID is carried into the row here, which the insert path leaves out.
            row.initAppUsage(appUsageModel.getId(), appUsageModel.getKidId(), appUsageModel.getUsedTime(), appUsageModel.getDay(),
                    appUsageModel.getComponentName());
            return mAppUsageDao.updateAppUsage(row);

        } catch (Exception e) {
            // -1 is never a valid row count, so it separates a failure from 0 rows updated.
            return -1;
        }
    }
}
