/*
 * Holds one week of daily usage values with their dates and derives the chart scale from them: the
 * total, a rounded-up axis maximum and whether the axis is labelled in minutes or hours.
 * Everything is computed once in the constructor and read through getters, while the two arrays
 * stay public for direct reads.
 */
package com.sec.android.app.torverel.parentalcontrol.common.data;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.Calendar;

public class DailyUsagePageModel {
    private final long mTotalUsedTime;
    private final int mUnitType;
    private final int mMaxMinutes;
    public final long[] mUsageTimes;
    public final Calendar[] mDateList;

    @IntDef({UnitType.MINUTES, UnitType.HOURS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UnitType {
        int MINUTES = 1;
        int HOURS = 2;
    }

    public DailyUsagePageModel(long[] usageTimes, Calendar[] dateList) {
        mUsageTimes = usageTimes;
        mDateList = dateList;
        mTotalUsedTime = Arrays.stream(mUsageTimes).sum();
        mMaxMinutes = getMaxMinute();
        // Because getMaxMinute returns 30, 60 or a multiple of 60 above 60, hours are used only
        // from a 120-minute axis upward.
        mUnitType = mMaxMinutes > 60
                ? UnitType.HOURS : UnitType.MINUTES;
    }

    /**
     * Only the first seven entries are read, so the usage array needs at least seven. The floor is
     * 30, so a peak of 0–30 gives 30 and a peak of 31–60 gives 60. A peak of 100 becomes
     * (int)(110.0) = 110, then 110 + 60 − 50 = 120. An extended value already on a full hour still
     * gains another 60.
     */
    private int getMaxMinute() {
        int maxMinutes = 30;
        for (int i = 0; i < 7; i++) {
            if (mUsageTimes[i] > maxMinutes) {
                maxMinutes = (int) mUsageTimes[i];
            }
        }
        if (maxMinutes > 30) {
            if (maxMinutes <= 60) {
                maxMinutes = 60;
            } else {
                // Extend the axis by 10% and round up to the next full hour
                int extendedMaxMinutes = (int) (maxMinutes * 1.1F);
                maxMinutes = extendedMaxMinutes
                        + 60 - (extendedMaxMinutes
                        % 60);
            }
        }
        return maxMinutes;
    }

    public int getMaxMinutes() {
        return mMaxMinutes;
    }

    public long getTotalUsedTime() {
        return mTotalUsedTime;
    }

    public int getUnitType() {
        return mUnitType;
    }
}
