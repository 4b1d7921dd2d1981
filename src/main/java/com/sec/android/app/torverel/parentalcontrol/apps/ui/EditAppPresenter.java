/*
 * Presenter for the edit-apps screen that registers itself with its view in the constructor. start
 * loads the current user's apps through the GetApps use case and hands them to the view.
 * updateAppsInfo saves an app list and/or theme through UpdateKidsScreen and always ends in
 * onEditCompleted. addApps only asks the view to show the add screen. Results arrive through
 * UseCaseHandler callbacks.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import static java.util.Objects.requireNonNull;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.apps.domain.GetApps;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.android.app.torverel.parentalcontrol.apps.domain.UpdateKidsScreen;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

/**
 * The Presenter class for Parental Control - Edit Apps.
 */
public class EditAppPresenter implements IEditAppContract.Presenter {
    private static final String TAG = EditAppPresenter.class.getSimpleName();
    private final IEditAppContract.View mView;
    private final UseCaseHandler mUseCaseHandler;
    private final AppsRepository mAppsRepository;
    private final UserRepository mUserRepository;

    /**
     * EditAppPresenter Constructor.
     *
     * @param useCaseHandler  useCaseHandler
     * @param view            Edit Apps View
     * @param appsRepository  app Repository
     * @param userRepository  userRepository
     */
    public EditAppPresenter(@NonNull UseCaseHandler useCaseHandler,
                            @NonNull IEditAppContract.View view,
                            @NonNull AppsRepository appsRepository,
                            @NonNull UserRepository userRepository) {
        // Each requireNonNull throws NullPointerException with its message; the view is checked
        // before setPresenter is called on it.
        mUseCaseHandler = requireNonNull(useCaseHandler, "useCaseHandler can not be null");
        mView = requireNonNull(view, "IEditAppContract.View can not be null");
        mView.setPresenter(this);
        mAppsRepository = requireNonNull(appsRepository, "appsRepository can not be null");
        mUserRepository = requireNonNull(userRepository, "userRepository can not be null");
    }

    @Override
    public void addApps() {
        mView.showAddApps();
    }

    private void loadAppList() {
        // Uses the user who is current at call time, not at construction.
        GetApps.RequestData requestData = new GetApps.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId());
        mUseCaseHandler.execute(new GetApps(mAppsRepository),
                requestData, new UseCase.UseCaseCallback<GetApps.ResponseData>() {
                    @Override
                    public void onError(GetApps.ResponseData responseValue) {
                        // Errors are only logged, and the view receives no list.
                        KidsLog.i(TAG, "loadAppList GetApps error.");
                    }

                    @Override
                    public void onSuccess(GetApps.ResponseData responseValue) {
                        mView.showApps(responseValue.getAppList());
                    }
                });
    }

    @Override
    public void start() {
        loadAppList();
    }

    @Override
    public void updateAppsInfo(List<AppModel> appList, String theme) {
        KidsLog.i(TAG, "updateAppsInfo()");
        // A non-null theme means a theme change is requested, even if appList is null.
        final boolean isThemeChanged = (theme != null);

        // With nothing to save, the view completes at once and no use case runs.
        if (appList == null && !isThemeChanged) {
            mView.onEditCompleted(false, null);
        } else {
            // appList may be null here when only the theme changed.
            UpdateKidsScreen.RequestData requestData = new UpdateKidsScreen.RequestData(appList, theme);
            mUseCaseHandler.execute(new UpdateKidsScreen(mAppsRepository, mUserRepository),
                    requestData, new UseCase.UseCaseCallback<UpdateKidsScreen.ResponseData>() {
                        @Override
                        public void onError(UpdateKidsScreen.ResponseData responseValue) {
                            // On error the edit completes reporting no theme change and no list.
                            KidsLog.i(TAG, "UpdateKidsScreen error. apps : "
                                    + responseValue.getAppsResult() + ", theme : " + responseValue.getThemeResult());
                            mView.onEditCompleted(false, null);
                        }

                        @Override
                        public void onSuccess(UpdateKidsScreen.ResponseData responseValue) {
                            KidsLog.i(TAG, "UpdateKidsScreen success. apps : "
                                    + responseValue.getAppsResult() + ", theme : " + responseValue.getThemeResult());
                            // Reports the theme flag computed before the call and passes the list
                            // through a raw cast; the result values are only logged.
                            mView.onEditCompleted(isThemeChanged, (List) appList);
                        }
                    });
        }
    }
}
