/*
 * Presenter for the daily usage card: on start it loads today's usage for the current user through
 * a GetDailyUsage use case and passes the result to the view. The constructor registers itself
 * through the view's setPresenter, so the view points at this instance once construction ends. On
 * success it turns yesterday's usage into minutes for the comparison. On error the view is left as
 * it was.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.common.utils.TimeUtils;
import com.sec.android.app.torverel.data.parentalcontrol.AppUsageRepository;
import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageRepository;
import com.sec.android.app.torverel.parentalcontrol.dashboard.domain.GetDailyUsage;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;

public class DailyUsageCardPresenter implements IDailyUsageCardContract.Presenter {
    private final TimeUsageRepository mTimeUsageRepository;
    private final AppUsageRepository mAppUsageRepository;
    private final IDailyUsageCardContract.View mView;
    private final UseCaseHandler mUseCaseHandler;

    public DailyUsageCardPresenter(@NonNull UseCaseHandler useCaseHandler,
                                   @NonNull TimeUsageRepository timeUsageRepository,
                                   @NonNull AppUsageRepository appUsageRepository,
                                   @NonNull IDailyUsageCardContract.View view) {
        mUseCaseHandler = useCaseHandler;

        Preconditions.checkNotNull(timeUsageRepository, "timeUsageRepository can not be null");
        mTimeUsageRepository = timeUsageRepository;

        Preconditions.checkNotNull(appUsageRepository, "appUsageRepository can not be null");
        mAppUsageRepository = appUsageRepository;

        Preconditions.checkNotNull(view, "DailyUsageCardView cannot be null!");
        mView = view;
        mView.setPresenter(this);
    }

    @Override

    public void getDailyUsage() {
        int userId = CurrentUserMgr.getInstance().getCurrentUser().getId();
        // The request is built from the current user's id, 0L and today's midnight as epoch
        // milliseconds.
        long thisDate = DateUtils.getTodayMidnightEpochMillis();

        mUseCaseHandler.execute(new GetDailyUsage(mTimeUsageRepository, mAppUsageRepository),
                new GetDailyUsage.RequestData(userId, 0L, thisDate),
                new UseCase.UseCaseCallback<GetDailyUsage.ResponseData>() {
                    @Override
                    public void onSuccess(GetDailyUsage.ResponseData responseData) {
                        // Despite the variable name, this holds yesterday's usage time, which the
                        // next line treats as seconds.
                        long previousDate = responseData.getYesterdayUsageTime();
                        // Zero or negative values give 0 without calling the converter, e.g. 0 or
                        // -5 both become 0; positive values go through getMinuteFromSecond.
                        long usageCompare = previousDate > 0 ? TimeUtils.getMinuteFromSecond(previousDate) : 0;
                        mView.showDailyUsage(responseData.getDailyUsage(), responseData.hasHistory(), usageCompare);
                    }

                    // Errors are dropped, so the card keeps whatever it showed before.
                    @Override
                    public void onError(GetDailyUsage.ResponseData responseData) {
                    }
                });
    }

    @Override
    public void start() {
        // Each start reloads, so every bind of the card queries the data again.
        getDailyUsage();
    }
}
