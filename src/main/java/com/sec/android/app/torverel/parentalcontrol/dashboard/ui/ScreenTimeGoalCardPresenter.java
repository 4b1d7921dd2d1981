/*
 * Supplies the dashboard's screen-time card with the current user's goal and today's usage. When
 * start runs, it checks whether screen time is enabled for the current user. If it is disabled, it
 * sends the view a "disabled" state right away. If it is enabled, it runs the GetTodayUsage use
 * case for the current profile and passes the goal and the used minutes to updateView from the
 * callback.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageRepository;
import com.sec.android.app.torverel.parentalcontrol.dashboard.domain.GetTodayUsage;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;

/**
 * Presenter class for Screen time goal of Dashboard.
 */
public class ScreenTimeGoalCardPresenter implements IScreenTimeGoalCardContract.Presenter {
    private final UseCaseHandler mUseCaseHandler;
    private final TimeUsageRepository mTimeUsageRepository;
    private final IScreenTimeGoalCardContract.View mView;

    public ScreenTimeGoalCardPresenter(@NonNull UseCaseHandler usecaseHandler,
                                       @NonNull TimeUsageRepository timeUsageRepository,
                                       @NonNull IScreenTimeGoalCardContract.View goalCardView) {
        mUseCaseHandler = usecaseHandler;
        mTimeUsageRepository = Preconditions.checkNotNull(timeUsageRepository, "timeUsageRepository can not be null");
        mView = Preconditions.checkNotNull(goalCardView, "ScreenTimeGoalCardView cannot be null!");
        // Registering here replaces the presenter that the view created for itself with this
        // instance.
        mView.setPresenter(this);
    }

    private void getTodayUsageTime() {
        // The goal is read once, before the use case runs, and the callbacks capture it, so both
        // values sent to the view come from this call.
        int screenTime = CurrentUserMgr.getInstance().getTodayScreenTime();
        int currentProfileId = CurrentUserMgr.getInstance().getCurrentUser().getId();

        mUseCaseHandler.execute(new GetTodayUsage(mTimeUsageRepository),
                new GetTodayUsage.RequestData(currentProfileId),
                new UseCase.UseCaseCallback<GetTodayUsage.ResponseData>() {
                    @Override
                    public void onError(GetTodayUsage.ResponseData response) {
                        // An error is shown the same way as a success. The cast applies before the
                        // division, so integer division truncates: 3599 becomes 59.
                        mView.updateView(true, screenTime,
                                (int) response.getTodayUsageTime() / 60);
                    }

                    @Override
                    public void onSuccess(GetTodayUsage.ResponseData response) {
                        mView.updateView(true, screenTime,
                                (int) response.getTodayUsageTime() / 60);
                    }
                });
    }

    private boolean getUseScreenTime() {
        // Only a flag value of exactly 1 counts as enabled; any other value hides the goal.
        return CurrentUserMgr.getInstance().getCurrentUser().getUseScreenTime() == 1;
    }

    @Override
    public void getScreenTimeInfo() {
        if (getUseScreenTime()) {
            getTodayUsageTime();
        } else {
            // Zeros are placeholders; the view ignores the times when the first argument is false.
            mView.updateView(false, 0, 0);
        }
    }

    @Override
    public void start() {
        getScreenTimeInfo();
    }
}
