/*
 * Loads the current user's daily usage for the last 28 days through the GetDailyTimeUsage use case
 * and gives it to the card view. start begins the load. The result comes back through the use case
 * callback, which passes the model to the view along with a weekly figure worked out by
 * getWeeklyUsedTimeForLog. Errors are dropped, so the view keeps whatever it last showed.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import androidx.core.util.Preconditions;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;
import com.sec.android.app.torverel.parentalcontrol.dashboard.domain.GetDailyTimeUsage;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;

import java.util.Calendar;

public class DailyTimeUsageCardPresenter implements IDailyTimeUsageCardContract.Presenter {

    private final UseCaseHandler mUseCaseHandler;

    private final TimeUsageRepository mTimeUsageRepository;

    private final IDailyTimeUsageCardContract.View mView;

    public DailyTimeUsageCardPresenter(@NonNull UseCaseHandler useCaseHandler,
            @NonNull TimeUsageRepository timeUsageRepository, @NonNull IDailyTimeUsageCardContract.View view) {
        mUseCaseHandler = useCaseHandler;
        mTimeUsageRepository = Preconditions.checkNotNull(timeUsageRepository, "timeUsageRepository can not be null");
        mView = Preconditions.checkNotNull(view, "DailyTimeUsageCardView cannot be null!");
        // The view learns about this presenter during construction. A view that creates the
        // presenter in its own constructor therefore has its field set here, before the
        // constructor returns.
        mView.setPresenter(this);
    }

    /**
     * Sums the usage of the seven entries before today, multiplies by 60 and divides by 7. It
     * returns 0 when there is no date list. It expects mDateList and mUsageTimes to hold at least
     * 28 entries.
     */
    private int getWeeklyUsedTimeForLog(@NonNull DailyUsageModel model) {
        int result = 0;

        if (model.mDateList == null) {
            return 0;
        }

        Calendar today = Calendar.getInstance();
        // If no entry matches today's day of year, index 27 is treated as today. Only DAY_OF_YEAR
        // is compared, so the same day in another year also counts as a match.
        int todayIndex = 27;
        for (int i = 27; i >= 0; --i) {
            Calendar date = model.mDateList[i];
            if (today.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
                todayIndex = i;
                break;
            }
        }

        // Sum of the seven days preceding today
        for (int i = todayIndex - 1; i >= 0 && i > todayIndex - 7 - 1; --i) {
            // With todayIndex 27, i runs from 26 down to 20, which is seven entries. With
            // todayIndex 3, only entries 2, 1 and 0 are summed.
            result += model.mUsageTimes[i];
        }

        // Example: seven days of 10 each give 70 * 60 / 7 = 600. The division is on integers, so
        // any remainder is dropped, and a sum of fewer than seven days is still divided by 7.
        return result * 60 / 7;
    }

    @Override
    public void getDailyTimeUsage() {
        int userId = CurrentUserMgr.getInstance().getCurrentUser().getId();
        // Going back 28 days matches the 28 entries that getWeeklyUsedTimeForLog scans.
        long startDate = DateUtils.getPastDate(28);

        mUseCaseHandler.execute(new GetDailyTimeUsage(mTimeUsageRepository),
                new GetDailyTimeUsage.RequestData(userId, startDate),
                new UseCase.UseCaseCallback<GetDailyTimeUsage.ResponseData>() {
                    @Override
                    public void onSuccess(GetDailyTimeUsage.ResponseData responseValue) {
                        mView.setDailyTimeUsageModel(responseValue.getDailyUsage(),
                                getWeeklyUsedTimeForLog(responseValue.getDailyUsage()));
                    }

                    @Override
                    public void onError(GetDailyTimeUsage.ResponseData errorValue) {

                    }
                }
        );
    }

    @Override
    public void start() {
        getDailyTimeUsage();
    }
}
