/*
 * Turns a repository's per-day usage list for one kid and component into a fixed 28-day window of
 * minutes and dates. The window ends on the last day of the current week as computed by DateUtils.
 * executeUseCase fetches the list and reports success through the callback in both branches. When
 * the list is null or empty it passes null, so every slot is zero. getDailyAppUsageModel walks the
 * days backward while consuming the list in order, so entries match only when they come newest
 * first, one per day.
 */
package com.sec.android.app.torverel.parentalcontrol.activity.domain;

import java.util.Objects;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.data.parentalcontrol.AppUsageRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.AppUsageModel;

import java.util.Calendar;
import java.util.List;

public class GetDailyAppUsage extends UseCase<GetDailyAppUsage.RequestData, GetDailyAppUsage.ResponseData> {
    private final AppUsageRepository mAppUsageRepository;

    public GetDailyAppUsage(@NonNull AppUsageRepository appUsageRepository) {
        Objects.requireNonNull(appUsageRepository, "appUsageRepository cannot be null!");
        mAppUsageRepository = appUsageRepository;
    }

    private DailyUsageModel getDailyAppUsageModel(List<AppUsageModel> appUsageList) {
        // Both arrays share one index: slot 27 is the last day of the week and slot 0 is 27 days
        // before it.
        long[] dailyAppUsageMinuteList = new long[28];
        Calendar[] dateList = new Calendar[28];

        long dateLong = DateUtils.getLastDateOfWeek(Calendar.getInstance());
        Calendar date = new Calendar.Builder().setInstant(dateLong).build();
        int index = 0;

        // Walk back one day at a time from the last day of this week, matching usage entries by day of year
        int lastDayOfYear;
        for (int i = 28 - 1; i >= 0; --i) {
            if (appUsageList != null && index < appUsageList.size()) {
                AppUsageModel appUsageModel = appUsageList.get(index);
                Calendar calendar = Calendar.getInstance();
                // Matching compares the day-of-year field alone.
                calendar.setTimeInMillis(appUsageModel.getDay());
                lastDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                if (date.get(Calendar.DAY_OF_YEAR) == lastDayOfYear) {
                    // Converts milliseconds to whole minutes, truncating, so 150000 ms becomes 2.
                    dailyAppUsageMinuteList[i] = appUsageModel.getUsedTime() / 60000;
                    // The index advances only on a match. An unmatched entry stays pending and is
                    // tested against the earlier days that follow.
                    ++index;
                } else {
                    dailyAppUsageMinuteList[i] = 0;
                }
            } else {
                dailyAppUsageMinuteList[i] = 0;
            }
            // Stores a separate Calendar, because the add below keeps mutating date.
            dateList[i] = new Calendar.Builder().setInstant(date.getTimeInMillis()).build();
            date.add(Calendar.DAY_OF_YEAR, -1);
        }
        return new DailyUsageModel(dailyAppUsageMinuteList, dateList);
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        // dayBefore is passed to the repository along with the kid id and component name.
        List<AppUsageModel> appUsageList = mAppUsageRepository.getDailyAppUsage(requestData.getKidId(),
                requestData.getDayBefore(), requestData.getComponentName());
        if (appUsageList != null && appUsageList.size() > 0) {
            getUseCaseCallback().onSuccess(new ResponseData(getDailyAppUsageModel(appUsageList)));
        } else {
            getUseCaseCallback().onSuccess(new ResponseData(getDailyAppUsageModel(null)));
        }
    }

    /**
     * Immutable query values read by executeUseCase.
     */
    public static final class RequestData implements UseCase.RequestData {
        private final int mKidId;
        private final long mDayBefore;
        private final String mComponentName;

        public RequestData(int kidId, long dayBefore, String componentName) {
            mKidId = kidId;
            mDayBefore = dayBefore;
            mComponentName = componentName;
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

    /**
     * Carries the built 28-day model to the callback.
     */
    public static final class ResponseData implements UseCase.ResponseData {
        private DailyUsageModel mDailyUsage;

        public ResponseData(DailyUsageModel dailyUsage) {
            mDailyUsage = dailyUsage;
        }

        public DailyUsageModel getDailyUsage() {
            return mDailyUsage;
        }
    }
}
