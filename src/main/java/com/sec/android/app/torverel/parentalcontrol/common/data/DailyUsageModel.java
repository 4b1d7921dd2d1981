/*
 * Carries either one day's total app usage in minutes with its date and per-app rows, or, through
 * the array constructor, a set of dates with their usage times.
 */
package com.sec.android.app.torverel.parentalcontrol.common.data;

import com.sec.android.app.torverel.common.utils.TimeUtils;
import com.sec.garririo.domain.dto.BaseModel;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;

public class DailyUsageModel extends BaseModel {

    private final LocalDate mDate;
    private final int mTodayAppUsageTime;
    private final List<DailyUsageListModel> mDailyUsageListModels;
    /** The 28 days of the dashboard's and an app's usage grid, oldest first, and their minutes. */
    public Calendar[] mDateList;
    public long[] mUsageTimes;

    public DailyUsageModel(long todayAppUsageTime, LocalDate date, List<DailyUsageListModel> models) {
        mTodayAppUsageTime = TimeUtils.getMinuteFromSecond(todayAppUsageTime);
        mDate = date;
        mDailyUsageListModels = models;
    }

    public DailyUsageModel(long[] usageTimes, Calendar[] dateList) {
        // The array form leaves the date and row list null and derives the total from 0, so
        // callers of those getters must allow for null.
        this(0, null, null);
        mUsageTimes = usageTimes;
        mDateList = dateList;
    }

    public LocalDate getDate() {
        return mDate;
    }

    public int getTodayAppUsageTime() {
        return mTodayAppUsageTime;
    }

    public List<DailyUsageListModel> getUsageListModels() {
        return mDailyUsageListModels;
    }
}
