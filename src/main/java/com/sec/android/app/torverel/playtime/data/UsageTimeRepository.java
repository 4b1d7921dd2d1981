/*
 * Storage contract for usage tracking: a shared start time plus, per user id, the running app's
 * package name and used time, each with get, set and reset.
 */
package com.sec.android.app.torverel.playtime.data;

public interface UsageTimeRepository {
    long getStartTime();

    String getRunningAppName(int userId);

    long getAppUsedTime(int userId);

    void resetStartTime();

    void resetRunningAppName(int userId);

    void resetAppUsedTime(int userId);

    void setRunningAppName(int userId, String packageName);

    void setAppUsedTime(int userId, long elapsedTime);

    void setStartTime(long measuredTime);
}
