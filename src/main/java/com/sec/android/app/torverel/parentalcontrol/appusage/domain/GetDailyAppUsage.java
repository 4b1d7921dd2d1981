/*
 * Use case that turns one kid's usage records into 28 DailyUsageModel entries ending at the last
 * date of the current week. executeUseCase chooses the queries by component: for the kids home
 * component it fetches daily totals and app usage, and otherwise only that component's daily app
 * usage. getDailyAppUsageModel then walks the dates backwards. For each date, makeAppUsageTime and
 * makeTorveRelUsageTime consume matching records through the mAppIndex and mTimeIndex cursors and
 * leave the day's value in mAppUsageTime. The result reaches the caller through the use case
 * callback as a ResponseData.
 */
package com.sec.android.app.torverel.parentalcontrol.appusage.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.common.keybox.ComponentBox;
import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.data.parentalcontrol.AppUsageRepository;
import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.AppUsageModel;
import com.sec.garririo.domain.dto.parentalcontrol.TimeUsageModel;

import java.time.LocalDate;
import java.util.List;

/**
 * UseCase class to get a daily app usage model of selected kid.
 */
public class GetDailyAppUsage extends UseCase<GetDailyAppUsage.RequestData, GetDailyAppUsage.ResponseData> {
    private final TimeUsageRepository mTimeUsageRepository;
    private final AppUsageRepository mAppUsageRepository;
    /**
     * Cursors into the app and total lists; each advances only when its record's day matches the
     * date being built.
     */
    private int mAppIndex = 0;
    private int mTimeIndex = 0;
    /**
     * Scratch value for the day being built, set by makeAppUsageTime and possibly replaced by
     * makeTorveRelUsageTime.
     */
    private long mAppUsageTime = 0;

    public GetDailyAppUsage(@NonNull TimeUsageRepository timeUsageRepository, @NonNull AppUsageRepository appUsageRepository) {
        Preconditions.checkNotNull(timeUsageRepository, "timeUsageRepository cannot be null!");
        mTimeUsageRepository = timeUsageRepository;
        Preconditions.checkNotNull(appUsageRepository, "appUsageRepository cannot be null!");
        mAppUsageRepository = appUsageRepository;
    }

    private DailyUsageModel[] getDailyAppUsageModel(List<TimeUsageModel> timeData, List<AppUsageModel> appData) {
        // Index 27 holds the last date of this week and index 0 the date 27 days earlier. Records
        // are matched only if each list is ordered newest day first with one record per day,
        // because a cursor waits at a record until its day comes up.
        DailyUsageModel[] dailyUsageModels = new DailyUsageModel[28];
        LocalDate date = DateUtils.getLastDateOfThisWeek();
        for (int i = dailyUsageModels.length - 1; i >= 0; i--) {
            // Order matters: makeAppUsageTime resets the scratch value, and the next call
            // subtracts it from the day's total.
            makeAppUsageTime(date, appData);
            makeTorveRelUsageTime(date, timeData);

            // The list argument is null, so each day keeps only its time.
            dailyUsageModels[i] = new DailyUsageModel(mAppUsageTime, date, null);
            date = date.minusDays(1);
        }
        return dailyUsageModels;
    }

    private void makeAppUsageTime(LocalDate date, List<AppUsageModel> appData) {
        // Days without a matching app record start at zero.
        mAppUsageTime = 0;
        if (appData != null && mAppIndex < appData.size()) {
            AppUsageModel appUsageModel = appData.get(mAppIndex);
            LocalDate appLocalDate = DateUtils.getLocalDate(appUsageModel.getDay());
            if (date.isEqual(appLocalDate)) {
                mAppUsageTime = appUsageModel.getUsedTime();
                mAppIndex++;
            }
        }
    }

    private void makeTorveRelUsageTime(LocalDate date, List<TimeUsageModel> timeData) {
        if (timeData != null && mTimeIndex < timeData.size()) {
            TimeUsageModel timeUsageModel = timeData.get(mTimeIndex);
            LocalDate timeLocalDate = DateUtils.getLocalDate(timeUsageModel.getDay());
            if (date.isEqual(timeLocalDate)) {
                // With a positive total, the day's value becomes the part not spent in the fetched
                // apps; a total of 300 with 120 of app time gives 180. A zero total keeps the app
                // time, but its record is still consumed.
                if (timeUsageModel.getUsedTime() > 0) {
                    mAppUsageTime = timeUsageModel.getUsedTime() - mAppUsageTime;
                }
                mTimeIndex++;
            }
        }
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        List<TimeUsageModel> timeUsageModels = null;
        List<AppUsageModel> appUsageModels;

        // Request total usage data if the requested component is kids home.
        // Otherwise request only the data of that component.
        if (requestData.getComponentName().equals(ComponentBox.KidsAppsMode.flattenToString())) {
            timeUsageModels = mTimeUsageRepository.getDailyUsage(requestData.getKidId(), requestData.getDayBefore());
            appUsageModels = mAppUsageRepository.getAppUsage(requestData.getKidId(), requestData.getDayBefore());
        } else {
            appUsageModels = mAppUsageRepository.getDailyAppUsage(requestData.getKidId(),
                    requestData.getDayBefore(), requestData.getComponentName());
        }

        // With both lists empty, nulls are passed and every day comes back with zero time. When
        // the component is not kids home the time list is null, so each day's value is just that
        // component's time.
        if ((timeUsageModels == null || timeUsageModels.isEmpty())
                && (appUsageModels == null || appUsageModels.isEmpty())) {
            getUseCaseCallback().onSuccess(new ResponseData(getDailyAppUsageModel(null, null)));
        } else {
            getUseCaseCallback().onSuccess(
                    new ResponseData(getDailyAppUsageModel(timeUsageModels, appUsageModels)));
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final int mKidId;
        /**
         * Passed unchanged to the repository queries along with the kid id.
         */
        private final long mDayBefore;
        private final String mComponentName;

        public RequestData(int kidId, long dayBefore, String component) {
            mKidId = kidId;
            mDayBefore = dayBefore;
            mComponentName = component;
        }

        public String getComponentName() {
            return mComponentName;
        }

        public long getDayBefore() {
            return mDayBefore;
        }

        public int getKidId() {
            return mKidId;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private final DailyUsageModel[] mDailyUsage;

        public ResponseData(DailyUsageModel[] dailyUsageModels) {
            mDailyUsage = dailyUsageModels;
        }

        public DailyUsageModel[] getDailyUsage() {
            return mDailyUsage;
        }
    }
}
