/*
 * Presenter for the app usage detail screen. The constructor registers itself on the view, so
 * building it completes the pairing. getDailyAppUsage builds a GetDailyAppUsage request for the
 * current user's id, starting 28 days back, and runs it through the UseCaseHandler. On success it
 * forwards the model to the view; on error it only logs.
 */
package com.sec.android.app.torverel.parentalcontrol.activity.ui;

import java.util.Objects;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.data.parentalcontrol.AppUsageRepository;
import com.sec.android.app.torverel.parentalcontrol.activity.domain.GetDailyAppUsage;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.utils.KidsLog;

public class ActivityDetailPresenter implements IActivityDetailContract.Presenter {

    private static final String TAG = ActivityDetailPresenter.class.getSimpleName();
    private final IActivityDetailContract.View mView;
    private final AppUsageRepository mAppUsageRepository;
    private UseCaseHandler mUseCaseHandler;

    public ActivityDetailPresenter(@NonNull UseCaseHandler useCaseHandler,
                                   @NonNull AppUsageRepository appUsageRepository,
                                   @NonNull IActivityDetailContract.View activityDetailView) {
        Objects.requireNonNull(useCaseHandler, "useCaseHandler can not be null");
        mUseCaseHandler = useCaseHandler;
        Objects.requireNonNull(appUsageRepository, "appUsageRepository can not be null");
        mAppUsageRepository = appUsageRepository;
        Objects.requireNonNull(activityDetailView, "activityDetailView can not be null");
        mView = activityDetailView;
        // After this call the view holds this presenter, which onCreateView needs.
        mView.setPresenter(this);
    }

    @Override
    public void getDailyAppUsage(String componentName) {
        int kidId = CurrentUserMgr.getInstance().getCurrentUser().getId();

        // The 28-day span matches the 28 slots that the use case fills.
        long startDate = DateUtils.getPastDate(28);
        mUseCaseHandler.execute(new GetDailyAppUsage(mAppUsageRepository), new GetDailyAppUsage.RequestData
                (kidId, startDate, componentName), new UseCase.UseCaseCallback<GetDailyAppUsage.ResponseData>() {

            @Override
            public void onError(GetDailyAppUsage.ResponseData responseData) {
                KidsLog.d(TAG, "getDailyAppUsage GetDailyAppUsage failed.");
            }

            @Override
            public void onSuccess(GetDailyAppUsage.ResponseData responseData) {
                if (mView != null) {
                    mView.setDailyAppUsageModel(responseData.getDailyUsage());
                }
            }
        });
    }

    /**
     * Has no work: loading starts from the view's getDailyAppUsage call instead.
     */
    @Override
    public void start() {
    }
}
