/*
 * Fetches weekly app usage and per-day goal time for the current user and pushes the results to
 * the view. The constructor checks every dependency for null and registers itself with the view
 * through setPresenter, which is what links the two. getWeeklyAppUsage runs the GetWeeklyAppUsage
 * use case through the handler for the last 28 days and hands the daily usage array to the view on
 * success. getGoalTime reads the current user directly and answers the view at once through
 * setGoalTime.
 */
package com.sec.android.app.torverel.parentalcontrol.appusage.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.data.parentalcontrol.AppUsageRepository;
import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageRepository;
import com.sec.android.app.torverel.parentalcontrol.appusage.domain.GetWeeklyAppUsage;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

import java.time.DayOfWeek;

public class WeeklyAppUsagePresenter implements IWeeklyAppUsageContract.Presenter {
    private final UseCaseHandler mUseCaseHandler;
    private final TimeUsageRepository mTimeUsageRepository;
    private final AppUsageRepository mAppUsageRepository;
    private final IWeeklyAppUsageContract.View mView;

    @SuppressWarnings("WeakerAccess")
    WeeklyAppUsagePresenter(@NonNull UseCaseHandler useCaseHandler, @NonNull TimeUsageRepository timeUsageRepository,
                            @NonNull AppUsageRepository appUsageRepository, @NonNull IWeeklyAppUsageContract.View weeklyAppUsageView) {
        Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        mUseCaseHandler = useCaseHandler;

        Preconditions.checkNotNull(timeUsageRepository, "timeUsageRepository can not be null");
        mTimeUsageRepository = timeUsageRepository;

        Preconditions.checkNotNull(appUsageRepository, "appUsageRepository can not be null");
        mAppUsageRepository = appUsageRepository;

        Preconditions.checkNotNull(weeklyAppUsageView, "weeklyAppUsageView can not be null");
        mView = weeklyAppUsageView;

        // Gives the view its presenter as soon as this object is built, so the view can call
        // getWeeklyAppUsage and getGoalTime afterwards.
        mView.setPresenter(this);
    }

    @Override
    public void getGoalTime(DayOfWeek dayOfWeek) {
        CurrentUserMgr currentUserMgr = CurrentUserMgr.getInstance();
        UserInfo userInfo = currentUserMgr.getCurrentUser();

        // A value of 1 means screen time is in use, and the goal for the given day is looked up;
        // any other value sends 0, which the view shows as the set-goal prompt.
        if (userInfo.getUseScreenTime() == 1) {
            int goalTime = currentUserMgr.getSelectedDayScreenTime(userInfo, dayOfWeek);
            mView.setGoalTime(goalTime);
        } else {
            mView.setGoalTime(0);
        }
    }

    @Override
    public void getWeeklyAppUsage() {
        // The user id is read when the request is made, so the query always covers the user
        // current at that moment.
        final int userId = CurrentUserMgr.getInstance().getCurrentUser().getId();
        // Usage of the last 28 days
        final long startDate = DateUtils.getPastDate(28);
        // A new use case object is built for each request, with both repositories passed in.
        mUseCaseHandler.execute(new GetWeeklyAppUsage(mTimeUsageRepository, mAppUsageRepository),
                new GetWeeklyAppUsage.RequestData(userId, startDate),
                new UseCase.UseCaseCallback<GetWeeklyAppUsage.ResponseData>() {
                    @Override
                    public void onSuccess(GetWeeklyAppUsage.ResponseData data) {
                        if (mView != null) {
                            mView.setWeeklyAppUsageModel(data.getDailyUsage());
                        }
                    }

                    // The error callback is empty, so after a failure the view is not updated and
                    // keeps whatever it showed before.
                    @Override
                    public void onError(GetWeeklyAppUsage.ResponseData data) {

                    }
                });
    }

    @Override
    public void start() {

    }
}
