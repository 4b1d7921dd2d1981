/*
 * Use case that builds 28 days of usage for one kid, each day with a total time and a list of
 * per-app entries, ending at the last date of the current week. executeUseCase fetches daily
 * totals and, only when that list is not null, weekly app usage. getDailyUsageModel then walks the
 * dates backwards and merges both lists through the mTimeIndex and mAppIndex cursors. For each
 * date, makeTotalUsageTime sets the total, makeUsageAppList consumes every app record of that
 * date, and makeTorveRelUsageData adds the leftover time as a kids home entry. The scratch fields
 * mTotalAppUsageTime and mAppUsageTime carry the day's numbers between these steps.
 */
package com.sec.android.app.torverel.parentalcontrol.appusage.domain;

import android.content.Context;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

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

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GetWeeklyAppUsage extends UseCase<GetWeeklyAppUsage.RequestData, GetWeeklyAppUsage.ResponseData> {
    private final TimeUsageRepository mTimeUsageRepository;
    private final AppUsageRepository mAppUsageRepository;
    private int mTimeIndex = 0;
    private int mAppIndex = 0;
    /**
     * The day's total, reduced by the time of packages that are no longer installed.
     */
    private long mTotalAppUsageTime = 0;
    /**
     * The day's summed time of apps whose package is still installed.
     */
    private long mAppUsageTime = 0;

    public GetWeeklyAppUsage(@NonNull TimeUsageRepository timeUsageRepository, @NonNull AppUsageRepository appUsageRepository) {
        Preconditions.checkNotNull(timeUsageRepository, "timeUsageRepository cannot be null!");
        mTimeUsageRepository = timeUsageRepository;
        Preconditions.checkNotNull(appUsageRepository, "appUsageRepository cannot be null!");
        mAppUsageRepository = appUsageRepository;
    }

    private DailyUsageModel[] getDailyUsageModel(List<TimeUsageModel> timeData, List<AppUsageModel> appData) {
        int range = 28;
        DailyUsageModel[] dailyUsageModels = new DailyUsageModel[range];
        LocalDate date = DateUtils.getLastDateOfThisWeek();
        for (int i = range - 1; i >= 0; i--) {
            ArrayList<DailyUsageListModel> appInfoList = new ArrayList<>();
            // Both sums are cleared for each day, so a date with no records gets a total of zero
            // and an empty list.
            mAppUsageTime = 0;
            mTotalAppUsageTime = 0;

            // App records are read only while the total list still has unread records; once it is
            // exhausted, the remaining older days get zero and no entries.
            if (timeData != null && mTimeIndex < timeData.size()) {
                makeTotalUsageTime(date, timeData);

                // makeUsageAppList reads appData at mAppIndex without its own bounds check, so
                // this range check must come first.
                if (appData != null && mAppIndex < appData.size()) {
                    makeUsageAppList(date, appInfoList, appData);
                }

                makeTorveRelUsageData(appInfoList);
            }

            dailyUsageModels[i] = new DailyUsageModel(mTotalAppUsageTime, date, appInfoList);
            date = date.minusDays(1);
        }
        return dailyUsageModels;
    }

    private void makeTorveRelUsageData(List<DailyUsageListModel> appInfoList) {
        // With a total of 3600, 300 of it from an uninstalled package, and installed apps at 2400,
        // the remainder is 3300 - 2400 = 900, which is added under the kids home component name.
        // Remainders below 60 are dropped, and on a day with no matching total this value is zero
        // or negative. The list is sorted again so the new entry takes its place in
        // DailyUsageListModel's natural order.
        long torveRelTime = mTotalAppUsageTime - mAppUsageTime;
        if (torveRelTime >= 60) {
            appInfoList.add(new DailyUsageListModel(torveRelTime, ComponentBox.KidsAppsMode.flattenToString()));
            appInfoList.sort(Comparator.naturalOrder());
        }
    }

    private void makeTotalUsageTime(LocalDate date, List<TimeUsageModel> timeData) {
        TimeUsageModel timeUsageModel = timeData.get(mTimeIndex);
        LocalDate timeLocalDate = DateUtils.getLocalDate(timeUsageModel.getDay());
        // A zero total is still consumed, so that day shows zero.
        if (date.isEqual(timeLocalDate)) {
            mTotalAppUsageTime = timeUsageModel.getUsedTime();
            mTimeIndex++;
        }
    }

    private void makeUsageAppList(LocalDate date, List<DailyUsageListModel> appInfoList, List<AppUsageModel> appData) {
        // Consumes consecutive records of the same date, so records must be grouped by day in
        // newest-first order to be matched, as with the total list.
        AppUsageModel appUsageModel = appData.get(mAppIndex);
        LocalDate appLocalDate = DateUtils.getLocalDate(appUsageModel.getDay());

        Context context = AndroidDevice.getInstance().getContext();
        while (date.isEqual(appLocalDate)) {
            String componentName = appUsageModel.getComponentName();
            long usedTime = appUsageModel.getUsedTime();

            // Installed apps count toward the app sum and get a list entry at 60 or more; time
            // from uninstalled packages is taken off the day's total instead.
            if (PackageManagerUtils.isPackageExist(context, AppUtils.getPackageNameByComponent(componentName))) {
                mAppUsageTime += usedTime;

                if (usedTime >= 60) {
                    appInfoList.add(new DailyUsageListModel(usedTime, componentName));
                }
            } else {
                mTotalAppUsageTime -= usedTime;
            }

            mAppIndex++;
            // Stops at the end of the list; on later days the caller's range check then skips this
            // method.
            if (mAppIndex >= appData.size()) {
                break;
            }

            appUsageModel = appData.get(mAppIndex);
            appLocalDate = DateUtils.getLocalDate(appUsageModel.getDay());
        }
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        final long dayBefore = requestData.getDayBefore();

        List<TimeUsageModel> timeUsageModels = mTimeUsageRepository.getDailyUsage(
                requestData.getKidId(), requestData.getDayBefore());

        // A null total list yields 28 empty days without querying app usage, while an empty one
        // still goes through the merge and adds nothing.
        if (timeUsageModels == null) {
            getUseCaseCallback().onSuccess(new ResponseData(getDailyUsageModel(null, null)));
        } else {
            List<AppUsageModel> appUsageModels = mAppUsageRepository.getWeeklyAppUsage(requestData.getKidId(), dayBefore);
            getUseCaseCallback().onSuccess(
                    new ResponseData(getDailyUsageModel(timeUsageModels, appUsageModels)));
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final int mKidId;
        private final long mDayBefore;

        public RequestData(int kidId, long dayBefore) {
            mKidId = kidId;
            mDayBefore = dayBefore;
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
