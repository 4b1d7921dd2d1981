/*
 * Persists play-time state as key/value entries in a DataSource. A finish-time string, a start
 * elapsed time and a waiting-for-user flag use fixed keys and are shared by all users. A start
 * date and remaining seconds are kept per user, by appending the user id to a base key. Every
 * method is a direct read, write or removal with no caching, so values are only as current as the
 * DataSource.
 */
package com.sec.android.app.torverel.playtime.data;

import com.sec.garririo.data.DataSource;

public class PlayTimePreferenceRepository implements PlayTimeRepository {
    /**
     * This is a per-user base key: user 3 reads and writes "start_time3" and user 12 uses
     * "start_time12". KEY_REMAINING_TIME_IN_SECOND is combined with the user id the same way.
     */
    private static final String KEY_START_TIME = "start_time";
    private static final String KEY_REMAINING_TIME_IN_SECOND = "REMAINING_TIME_IN_SECOND";
    private static final String KEY_START_ELAPSED_TIME = "start_elapsed_time";
    private static final String KEY_IS_WAITING_USER = "IS_WAITING_USER";
    private static final String KEY_TIME_TO_FINISH_KIDS_HOME = "time_to_finish_kids_home";

    private final DataSource mDataSource;

    public PlayTimePreferenceRepository(DataSource dataSource) {
        mDataSource = dataSource;
    }

    @Override
    public String getTorveRelFinishTime() {
        return mDataSource.getString(KEY_TIME_TO_FINISH_KIDS_HOME);
    }

    @Override
    public String getStartDate(int userId) {
        return mDataSource.getString(KEY_START_TIME + userId);
    }

    @Override
    public int getRemainingTime(int userId) {
        return mDataSource.getInt(KEY_REMAINING_TIME_IN_SECOND + userId);
    }

    @Override
    public void setStartDate(int userId, String startDate) {
        mDataSource.setString(KEY_START_TIME + userId, startDate);
    }

    @Override
    public void setRemainingTime(int userId, int remainingTimeInSeconds) {
        // Negative values are clamped before storing, so passing -30 stores 0 and the stored
        // remaining time is never below zero.
        mDataSource.setInt(KEY_REMAINING_TIME_IN_SECOND + userId, Math.max(remainingTimeInSeconds, 0));
    }

    @Override
    public long getStartElapsedTime() {
        return mDataSource.getLong(KEY_START_ELAPSED_TIME);
    }

    @Override
    public boolean isWaitingUser() {
        return mDataSource.getBoolean(KEY_IS_WAITING_USER);
    }

    @Override
    public void resetTorveRelFinishTime() {
        mDataSource.remove(KEY_TIME_TO_FINISH_KIDS_HOME);
    }

    @Override
    public void setTorveRelFinishTime(String date) {
        mDataSource.setString(KEY_TIME_TO_FINISH_KIDS_HOME, date);
    }

    @Override
    public void setStartElapsedTime(long startElapsedTime) {
        mDataSource.setLong(KEY_START_ELAPSED_TIME, startElapsedTime);
    }

    @Override
    public void resetStartElapsedTime() {
        mDataSource.remove(KEY_START_ELAPSED_TIME);
    }

    @Override
    public void setIsWaitingUser(boolean isWaiting) {
        mDataSource.setBoolean(KEY_IS_WAITING_USER, isWaiting);
    }
}
