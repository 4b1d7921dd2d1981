/*
 * Builds today's usage summary for one kid from two repositories. executeUseCase reads the time
 * usage records between the request's start and end dates and takes three things from them:
 * today's record, yesterday's used time, and whether any record lies on another day. It then calls
 * makeDailyUsage, which walks the app usage returned for today and keeps at most three list
 * entries. The instance fields carry state between these steps: executeUseCase resets most of
 * them, makeDailyUsage adjusts the totals, and getDailyUsageModel reads them last, so these three
 * steps must run in that order.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.domain;

import android.content.Context;

import androidx.annotation.NonNull;

import static java.util.Objects.requireNonNull;

import com.sec.android.app.torverel.common.keybox.ComponentBox;
import com.sec.android.app.torverel.common.utils.AppUtils;
import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.android.app.torverel.data.parentalcontrol.AppUsageRepository;
import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageListModel;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.AppUsageModel;
import com.sec.garririo.domain.dto.parentalcontrol.TimeUsageModel;
import com.sec.garririo.utils.KidsLog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * It gets the usage time for today and creates a daily usage.
 */

public class GetDailyUsage extends UseCase<GetDailyUsage.RequestData, GetDailyUsage.ResponseData> {
    private static final String TAG = GetDailyUsage.class.getSimpleName();
    private final TimeUsageRepository mTimeUsageRepository;
    private final AppUsageRepository mAppUsageRepository;
    /**
     * Holds today's record from the time usage list, or null when there is none; makeDailyUsage
     * stops early on null.
     */
    private TimeUsageModel mTodayTimeUsageModel;
    /**
     * Holds today's used time less the time of apps whose package no longer exists. executeUseCase
     * does not reset it because makeDailyUsage always assigns it first.
     */
    private long mTodayUsageTime;
    /**
     * Holds yesterday's used time, which makeDailyUsage lowers by yesterday's usage of those same
     * missing apps.
     */
    private long mYesterdayUsageTime;
    private List<DailyUsageListModel> mDailyUsageListModel = new ArrayList<>();

    public GetDailyUsage(@NonNull TimeUsageRepository timeUsageRepository, @NonNull AppUsageRepository appUsageRepository) {
        requireNonNull(timeUsageRepository, "repository cannot be null!");
        mTimeUsageRepository = timeUsageRepository;

        requireNonNull(appUsageRepository, "appUsageRepository cannot be null!");
        mAppUsageRepository = appUsageRepository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {

        List<TimeUsageModel> weeklyTimeUsage = mTimeUsageRepository.getTimeUsage(requestData.getKidId(), requestData.getStartDate(), requestData.getEndDate());

        // Reset so that a second run on the same instance does not reuse values or list entries
        // from the previous run.
        mTodayTimeUsageModel = null;
        mYesterdayUsageTime = 0L;
        mDailyUsageListModel = new ArrayList<>();
        boolean hasHistory = false;
        if (weeklyTimeUsage != null && !weeklyTimeUsage.isEmpty()) {
            long today = DateUtils.getTodayMidnightEpochMillis();
            // one day in milliseconds
            long yesterday = today - 86400000L;

            // Day values must equal today's midnight exactly, so a record matches only if it is
            // stored at that midnight.
            mTodayTimeUsageModel = weeklyTimeUsage.stream().filter(TimeUsageModel -> TimeUsageModel.getDay() == today)
                    .findFirst().orElse(null);

            // True when at least one record falls on a day other than today; it stays false when
            // the list is null or empty.
            hasHistory = weeklyTimeUsage.stream().anyMatch(TimeUsageModel -> TimeUsageModel.getDay() != today);
            mYesterdayUsageTime = weeklyTimeUsage.stream().filter(TimeUsageModel -> TimeUsageModel.getDay() == yesterday)
                    .findFirst().map(TimeUsageModel::getUsedTime).orElse(0L);
        }

        makeDailyUsage(requestData);
        // Both hasHistory and the adjusted yesterday time are sent as computed; makeDailyUsage has
        // already run, so the response gets the adjusted total and the trimmed list.
        getUseCaseCallback().onSuccess(new ResponseData(getDailyUsageModel(), hasHistory, mYesterdayUsageTime));
    }

    private DailyUsageModel getDailyUsageModel() {
        LocalDate date = DateUtils.getNowLocalDate();
        // Pairs the adjusted total with the current local date rather than with the date of the
        // record.
        return new DailyUsageModel(mTodayUsageTime, date, mDailyUsageListModel);
    }

    /**
     * With no record for today, the total is zero, the list stays empty, and yesterday's time is
     * left unadjusted.
     */
    private void makeDailyUsage(RequestData requestData) {
        if (mTodayTimeUsageModel == null) {
            mTodayUsageTime = 0;
            return;
        }

        mTodayUsageTime = mTodayTimeUsageModel.getUsedTime();
        long today = DateUtils.getTodayMidnightEpochMillis();
        List<AppUsageModel> weeklyAppUsage = mAppUsageRepository.getWeeklyAppUsage(requestData.getKidId(), today);
        long totalAppUsage = 0;
        if (weeklyAppUsage != null) {
            Context context = AndroidDevice.getInstance().getContext();
            // one day in milliseconds
            long yesterday = today - 86400000L;

            for (AppUsageModel appUsageModel: weeklyAppUsage) {
                String component = appUsageModel.getComponentName();
                long usedTime = appUsageModel.getUsedTime();

                // Example: an installed app used for 45 adds to the total but is not listed, while
                // a missing app used for 100 lowers today's time by 100 instead.
                if (PackageManagerUtils.isPackageExist(context, AppUtils.getPackageNameByComponent(component))) {
                    // only apps used for at least one minute are listed
                    if (usedTime >= 60L) {
                        mDailyUsageListModel.add(new DailyUsageListModel(usedTime, component));
                    }
                    totalAppUsage += usedTime;
                } else {
                    // uninstalled apps are taken out of the totals
                    mTodayUsageTime -= usedTime;
                    // Looked up once for each missing app; if yesterday has no record for that
                    // app, yesterday's time is left as it is.
                    AppUsageModel yesterdayAppUsage = mAppUsageRepository.getAppUsage(requestData.getKidId(), yesterday, component);
                    if (yesterdayAppUsage != null) {
                        mYesterdayUsageTime -= yesterdayAppUsage.getUsedTime();
                    }
                }
            }
        }

        // Time not covered by installed apps goes to the KidsAppsMode entry. Example: today is
        // 500, a missing app used 100 and installed apps used 300, so today becomes 400 and the
        // remainder of 100 is listed; a remainder under 60 is dropped.
        long torveRel = mTodayUsageTime - totalAppUsage;
        if (torveRel >= 60L) {
            mDailyUsageListModel.add(new DailyUsageListModel(torveRel, ComponentBox.KidsAppsMode.flattenToString()));
        }

        // The order comes from DailyUsageListModel's own compareTo, and only the first three
        // entries in that order are kept.
        mDailyUsageListModel = mDailyUsageListModel.stream().sorted(Comparator.naturalOrder()).limit(3).collect(Collectors.toList());

        KidsLog.i(TAG, "Today usage time : " + mTodayUsageTime + ", Total app usage time : " + totalAppUsage);
    }

    /**
     * Holds the daily usage model, whether older usage history exists
     * and the usage time of yesterday.
     */
    public static final class ResponseData implements com.sec.garririo.domain.UseCase.ResponseData {
        private final DailyUsageModel mDailyUsage;
        private final boolean mHasHistory;
        private final long mYesterdayUsageTime;

        public ResponseData(DailyUsageModel dailyUsage, boolean hasHistory, long yesterdayUsageTime) {
            mDailyUsage = dailyUsage;
            mHasHistory = hasHistory;
            mYesterdayUsageTime = yesterdayUsageTime;
        }

        public DailyUsageModel getDailyUsage() {
            return mDailyUsage;
        }

        public long getYesterdayUsageTime() {
            return mYesterdayUsageTime;
        }

        public boolean hasHistory() {
            return mHasHistory;
        }
    }

    /**
     * RequestData
     */
    public static final class RequestData implements com.sec.garririo.domain.UseCase.RequestData {
        private final int mKidId;
        private final long mStartDate;
        private final long mEndDate;

        /**
         * The start and end dates go unchanged to the time usage query, while the kid id is used
         * for both repositories.
         */
        public RequestData(int kidId, long startDate, long endDate) {
            mKidId = kidId;
            mStartDate = startDate;
            mEndDate = endDate;
        }

        public long getEndDate() {
            return mEndDate;
        }

        public int getKidId() {
            return mKidId;
        }

        public long getStartDate() {
            return mStartDate;
        }
    }
}
