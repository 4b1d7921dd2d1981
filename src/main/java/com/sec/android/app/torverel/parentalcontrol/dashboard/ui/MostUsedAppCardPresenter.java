/*
 * Loads the current user's app usage for the last 7 days through the GetMostUsedAppUsage use case
 * and passes the list to the view. The card calls loadAppsUsage directly with its column count, so
 * start does nothing. Item taps reach openDailyAppUsage, which hands the component name straight
 * back to the view to open the detail screen.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import androidx.core.util.Preconditions;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.data.parentalcontrol.AppUsageRepository;
import com.sec.android.app.torverel.parentalcontrol.dashboard.domain.GetMostUsedAppUsage;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;

public class MostUsedAppCardPresenter implements IMostUsedAppsCardContract.Presenter  {
    private static final String TAG = MostUsedAppCardPresenter.class.getSimpleName();

    private final UseCaseHandler mUseCaseHandler;

    private final AppUsageRepository mAppUsageRepository;

    private final IMostUsedAppsCardContract.View mView;

    public MostUsedAppCardPresenter(@NonNull UseCaseHandler useCaseHandler,
            @NonNull AppUsageRepository appUsageRepository, @NonNull IMostUsedAppsCardContract.View view) {
        mUseCaseHandler = useCaseHandler;
        mAppUsageRepository = Preconditions.checkNotNull(appUsageRepository, "appUsageRepository can not be null");
        mView = Preconditions.checkNotNull(view, "MostUsedAppCardView cannot be null!");
        mView.setPresenter(this);
    }

    @Override
    public void loadAppsUsage(int columnNumber) {
        // The column count is passed unchanged in the request. This card passes the integer
        // resource most_usage_column_num.
        int userId = CurrentUserMgr.getInstance().getCurrentUser().getId();
        long startDate = DateUtils.getPastDate(7);

        mUseCaseHandler.execute(new GetMostUsedAppUsage(mAppUsageRepository),
                new GetMostUsedAppUsage.RequestData(userId, startDate, columnNumber),
                new UseCase.UseCaseCallback<GetMostUsedAppUsage.ResponseData>() {
                    @Override
                    public void onSuccess(GetMostUsedAppUsage.ResponseData responseValue) {
                        mView.showUsageModel(responseValue.getUsageList());
                    }

                    @Override
                    public void onError(GetMostUsedAppUsage.ResponseData errorValue) {
                        // On error the view gets an empty list, so the card switches to its
                        // no-activities state instead of keeping stale items. The list must be
                        // mutable, because showUsageModel removes entries from it.
                        mView.showUsageModel(new ArrayList<>());
                        KidsLog.e(TAG, "Error loading apps usage");
                    }
                }
        );
    }

    @Override
    public void openDailyAppUsage(String componentName) {
        mView.showDailyAppUsage(componentName);
    }

    @Override
    public void start() {
    }
}
