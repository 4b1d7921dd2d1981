/*
 * Holds a page of daily usage models and derives from the first seven of them a rounded chart
 * maximum, plus whether that maximum is shown in minutes or in hours.
 */
package com.sec.android.app.torverel.parentalcontrol.appusage.data;

import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UsagePageModel {
    public final DailyUsageModel[] mDailyUsageModels;
    private final int mMaxMinutes;
    private final int mUnitType;

    public UsagePageModel(DailyUsageModel[] usageModels) {
        // The array must be stored before getMaxMinute runs, because that method reads it.
        mDailyUsageModels = usageModels;
        mMaxMinutes = getMaxMinute();
        // The choice uses the rounded maximum, so a raw maximum of 55 rounds to 60 and selects
        // HOURS.
        mUnitType = (mMaxMinutes < 60) ? UnitType.MINUTES : UnitType.HOURS;
    }

    /**
     * Keeps the leading digit, adds one and restores the magnitude: 347 gives 3 with count 100, so
     * 400; 10 gives 20; 99 gives 100.
     */
    private int ceilUnits(int max) {
        int count = 1;

        while (max >= 10) {
            max = max / 10;
            count *= 10;
        }

        return (max + 1) * count;
    }

    /**
     * Reads indexes 0 to 6, so the array needs at least seven entries. Below 10 the value rises by
     * one, or by two when max+1 is a multiple of neither 2 nor 3: 4 becomes 6, 3 becomes 4, and 0
     * becomes 2.
     */
    private int getMaxMinute() {
        int max = 0;

        for (int i = 0; i < 7; i++) {
            if (mDailyUsageModels[i].getTodayAppUsageTime() > max) {
                max = mDailyUsageModels[i].getTodayAppUsageTime();
            }
        }

        if (max < 10) {
            if (isIndivisibleOf(max + 1, 3) && isIndivisibleOf(max + 1, 2)) {
                max += 1;
            }
            max += 1;
        } else {
            max = ceilUnits(max);
        }

        return max;
    }

    public int getMaxMinutes() {
        return mMaxMinutes;
    }

    public int getUnitType() {
        return mUnitType;
    }

    boolean isIndivisibleOf(int number, int divisor) {
        return number % divisor != 0;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface UnitType {
        int MINUTES = 1;
        int HOURS = 2;
    }
}
