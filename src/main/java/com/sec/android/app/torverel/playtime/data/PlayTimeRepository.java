/*
 * Storage contract for play-time state: a shared finish time, start elapsed time and waiting flag,
 * plus a start date and remaining seconds kept per user id.
 */
package com.sec.android.app.torverel.playtime.data;

public interface PlayTimeRepository {
    String getTorveRelFinishTime();

    String getStartDate(int userId);

    int getRemainingTime(int userId);

    void setStartDate(int userId, String startDate);

    void setRemainingTime(int userId, int remainingTimeInSeconds);

    long getStartElapsedTime();

    boolean isWaitingUser();

    void resetTorveRelFinishTime();

    void setTorveRelFinishTime(String date);

    void setStartElapsedTime(long startElapsedTime);

    void resetStartElapsedTime();

    void setIsWaitingUser(boolean isWaiting);
}
