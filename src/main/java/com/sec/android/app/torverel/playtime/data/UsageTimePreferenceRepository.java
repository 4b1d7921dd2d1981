/*
 * Stores app-usage tracking values in a DataSource: one shared start time, plus a running app's
 * package name and its used time kept per user. Per-user keys append the user id to a base key, so
 * user 5's used time lives under "app_used_time5". Reset methods remove the entry rather than
 * writing zero, so a later read gets whatever the DataSource returns for an absent key.
 */
package com.sec.android.app.torverel.playtime.data;

import com.sec.garririo.data.DataSource;

public class UsageTimePreferenceRepository implements UsageTimeRepository {
    private static final String KEY_APP_USED_TIME_NAME = "app_used_time_name";
    private static final String KEY_APP_USED_TIME = "app_used_time";
    private static final String KEY_USED_TIME_START = "used_time_start";
    private final DataSource mDataSource;

    public UsageTimePreferenceRepository(DataSource dataSource) {
        mDataSource = dataSource;
    }

    @Override
    public long getStartTime() {
        return mDataSource.getLong(KEY_USED_TIME_START);
    }

    @Override
    public String getRunningAppName(int userId) {
        return mDataSource.getString(KEY_APP_USED_TIME_NAME + userId);
    }

    @Override
    public long getAppUsedTime(int userId) {
        return mDataSource.getLong(KEY_APP_USED_TIME + userId);
    }

    @Override
    public void resetStartTime() {
        mDataSource.remove(KEY_USED_TIME_START);
    }

    @Override
    public void resetRunningAppName(int userId) {
        mDataSource.remove(KEY_APP_USED_TIME_NAME + userId);
    }

    @Override
    public void resetAppUsedTime(int userId) {
        mDataSource.remove(KEY_APP_USED_TIME + userId);
    }

    @Override
    public void setRunningAppName(int userId, String packageName) {
        mDataSource.setString(KEY_APP_USED_TIME_NAME + userId, packageName);
    }

    @Override
    public void setAppUsedTime(int userId, long elapsedTime) {
        // The elapsed time is stored as given; unlike the remaining time in the play-time
        // repository, no clamping is applied.
        mDataSource.setLong(KEY_APP_USED_TIME + userId, elapsedTime);
    }

    @Override
    public void setStartTime(long measuredTime) {
        mDataSource.setLong(KEY_USED_TIME_START, measuredTime);
    }
}
