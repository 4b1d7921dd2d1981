/*
 * Loads one app component's daily usage for the current user and pushes it to the detail view. The
 * constructor checks its four dependencies and registers itself with the view, so building the
 * presenter completes the wiring. getDailyAppUsage runs a GetDailyAppUsage use case through the
 * UseCaseHandler with both repositories and a request of user id, start date and component name.
 * On success the view receives the daily usage array; on error the presenter only logs a warning.
 */
package com.sec.android.app.torverel.parentalcontrol.appusage.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.data.parentalcontrol.AppUsageRepository;
import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageRepository;
import com.sec.android.app.torverel.parentalcontrol.appusage.domain.GetDailyAppUsage;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.utils.KidsLog;

public class AppUsageDetailPresenter implements IAppUsageDetailContract.Presenter {
    private static final String TAG = AppUsageDetailPresenter.class.getSimpleName();

    private final UseCaseHandler mUseCaseHandler;
    private final IAppUsageDetailContract.View mView;
    private final TimeUsageRepository mTimeUsageRepository;
    private final AppUsageRepository mAppUsageRepository;

    public AppUsageDetailPresenter(@NonNull UseCaseHandler useCaseHandler,
                                   @NonNull TimeUsageRepository timeUsageRepository,
                                   @NonNull AppUsageRepository appUsageRepository,
                                   @NonNull IAppUsageDetailContract.View appUsageDetailView) {
        Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        mUseCaseHandler = useCaseHandler;

        Preconditions.checkNotNull(timeUsageRepository, "timeUsageRepository can not be null");
        mTimeUsageRepository = timeUsageRepository;

        Preconditions.checkNotNull(appUsageRepository, "appUsageRepository can not be null");
        mAppUsageRepository = appUsageRepository;

        Preconditions.checkNotNull(appUsageDetailView, "activityDetailView can not be null");
        mView = appUsageDetailView;
        // The view gets its presenter reference here, so the presenter must exist before the
        // fragment's onCreateView calls getDailyAppUsage.
        mView.setPresenter(this);
    }

    @Override
    public void getDailyAppUsage(String componentName) {
        // The user is looked up on every call, not stored at construction.
        int userId = CurrentUserMgr.getInstance().getCurrentUser().getId();
        // four weeks of daily usage
        long startDate = DateUtils.getPastDate(28);

        // The callback forwards the response array as it is, so a null daily usage reaches the
        // view, which ignores it.
        mUseCaseHandler.execute(
                new GetDailyAppUsage(mTimeUsageRepository, mAppUsageRepository),
                new GetDailyAppUsage.RequestData(userId, startDate, componentName),
                new UseCase.UseCaseCallback<GetDailyAppUsage.ResponseData>() {
                    @Override
                    public void onSuccess(GetDailyAppUsage.ResponseData response) {
                        if (mView != null) {
                            mView.setDailyAppUsageModel(response.getDailyUsage());
                        }
                    }

                    @Override
                    public void onError(GetDailyAppUsage.ResponseData response) {
                        // On failure the view is not updated and the graph stays without data.
                        KidsLog.w(TAG, "getDailyAppUsage GetDailyAppUsage failed.");
                    }
                });
    }

    @Override
    public void start() {
        // Nothing to do (stub method)
    }
}
