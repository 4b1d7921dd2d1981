/*
 * Loads a kid's daily screen-time rows from TimeUsageRepository and reshapes them into a fixed
 * 28-slot grid of four weeks by seven days. The grid ends on the last date of the current week.
 * Rows are matched to days by walking backward from that date, and days with no row get zero. A
 * filled list and an empty or null one are both reported through onSuccess, the latter as an
 * all-zero grid, so this use case never calls onError.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.domain;

import androidx.core.util.Preconditions;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.TimeUsageModel;
import com.sec.garririo.utils.KidsLog;

import java.util.Calendar;
import java.util.List;

public class GetDailyTimeUsage extends UseCase<GetDailyTimeUsage.RequestData, GetDailyTimeUsage.ResponseData> {
    private static final String TAG = GetDailyTimeUsage.class.getSimpleName();
    /**
     * WEEK_COUNT * DAY_COUNT gives 28 slots, sizing both output arrays.
     */
    private static final int WEEK_COUNT = 4;
    private static final int DAY_COUNT = 7;
    private final TimeUsageRepository mTimeUsageRepository;

    public GetDailyTimeUsage(@NonNull TimeUsageRepository timeUsageRepository) {
        Preconditions.checkNotNull(timeUsageRepository, "repository cannot be null!");
        mTimeUsageRepository = timeUsageRepository;
    }

    @Override
    protected void executeUseCase(GetDailyTimeUsage.RequestData requestData) {
        List<TimeUsageModel> timeUsageModels = mTimeUsageRepository.getDailyUsage(requestData.getKidId(),
                requestData.getDayBefore());
        // A null or empty result is logged but still answered with a full grid of dates and zero
        // usage.
        if (timeUsageModels != null && timeUsageModels.size() > 0) {
            getUseCaseCallback().onSuccess(new ResponseData(getDailyTimeUsageModel(timeUsageModels)));
        } else {
            KidsLog.e(TAG, "Error get daily usage from database");
            getUseCaseCallback().onSuccess(new ResponseData(getDailyTimeUsageModel(null)));
        }
    }

    /**
     * Walks i from 27 down to 0, moving cal back one day per step, so day[27] is the week's last
     * date and day[0] is 27 days earlier. A row is consumed only when its day of year equals
     * cal's, so rows must arrive newest first. For example, with rows for Saturday and Thursday
     * and a Saturday week end, slot 27 takes Saturday, slot 26 (Friday) gets 0, and slot 25 takes
     * Thursday.
     */
    private DailyUsageModel getDailyTimeUsageModel(List<TimeUsageModel> timeUsageModels) {
        long[] usage = new long[WEEK_COUNT * DAY_COUNT];
        Calendar []day = new Calendar[WEEK_COUNT * DAY_COUNT];
        int timeUsageDatabaseIndex = 0;
        long lastDateOfWeek = DateUtils.getLastDateOfWeek(Calendar.getInstance());
        Calendar cal = new Calendar.Builder().setInstant(lastDateOfWeek).build();

        for (int i = (WEEK_COUNT * DAY_COUNT - 1); i >= 0; --i) {
            // Once all rows are used, or when there are none, the remaining older slots are zero.
            if ((timeUsageModels == null) || (timeUsageDatabaseIndex >= timeUsageModels.size())) {
                usage[i] = 0;
            } else {
                TimeUsageModel timeUsageModel = timeUsageModels.get(timeUsageDatabaseIndex);
                Calendar timeUsageCalendar = Calendar.getInstance();
                timeUsageCalendar.setTimeInMillis(timeUsageModel.getDay());
                // Only day of year is compared. A non-matching row is not skipped but stays
                // waiting for an earlier cal day.
                if (cal.get(Calendar.DAY_OF_YEAR) == timeUsageCalendar.get(Calendar.DAY_OF_YEAR)) {
                    // The stored used time is divided by 60 with integer truncation; 5430 becomes
                    // 90.
                    usage[i] = timeUsageModel.getUsedTime() / 60;
                    timeUsageDatabaseIndex++;
                } else {
                    usage[i] = 0;
                }
            }

            // A separate Calendar is stored because cal is changed on the next line; storing cal
            // itself would make every slot share one object.
            day[i] = new Calendar.Builder().setInstant(cal.getTimeInMillis()).build();
            cal.add(Calendar.DAY_OF_YEAR, -1);
        }

        return new DailyUsageModel(usage, day);
    }

    /**
     * Immutable request carrying the kid id and the dayBefore value passed straight to the
     * repository.
     */
    public static final class RequestData implements UseCase.RequestData {
        private final int mKidId;
        private final long mDayBefore;

        public RequestData(int kidId, long dayBefore) {
            this.mKidId = kidId;
            this.mDayBefore = dayBefore;
        }

        public long getDayBefore() {
            return mDayBefore;
        }

        public int getKidId() {
            return mKidId;
        }
    }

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
