/*
 * Decides how the dashboard screen opens, depending on whether the app was started from the kids
 * tile. The view registers through attachView, which also hands this presenter back to it.
 * setParentControlState pushes one of two state values into the shared StateManager singleton.
 * start either shows the dashboard at once or first asks CurrentUserMgr for the active profile.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.playtime.state.StateManager;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.utils.KidsLog;

/**
 * Presenter class for dashboard
 */
public class DashboardPresenter implements IDashboardContract.Presenter {
    private static final String TAG = DashboardPresenter.class.getSimpleName();
    private IDashboardContract.View mView;
    /**
     * Fixed at construction, this flag picks both the StateManager value and whether start waits
     * on the active-profile lookup.
     */
    private final boolean mIsStartFromKidsTile;

    public DashboardPresenter(boolean isStartFromKidsTile) {
        mIsStartFromKidsTile = isStartFromKidsTile;
    }

    /**
     * Set presenter to the view
     * @param view instance of view
     */
    @Override
    public void attachView(@NonNull IDashboardContract.View view) {
        Preconditions.checkNotNull(view, "view cannot be null!");
        mView = view;
        mView.setPresenter(this);
    }

    /**
     * Detach presenter from view
     */
    @Override
    public void detachView() {
        mView = null;
    }

    /**
     * Set the parent control state to the App got started from
     */
    @Override
    public void setParentControlState() {
        KidsLog.d(TAG, "setState : mIsStartFromKidsTile : " + mIsStartFromKidsTile);
        if (mIsStartFromKidsTile) {
            StateManager.getInstance().setState(32);
        } else {
            StateManager.getInstance().setState(4);
        }
    }

    /**
     * Tell view to initialize
     */
    @Override
    public void start() {
        if (mIsStartFromKidsTile) {
            // From the kids tile, the dashboard is shown only when the profile lookup reports a
            // positive user id. A zero or negative id leaves the view unchanged, and a lookup
            // error hides the dashboard.
            CurrentUserMgr.getInstance().getActiveProfile(new CurrentUserMgr.CurrentUserCallback() {
                @Override
                public void onSuccess(int userId) {
                    if (userId > 0) {
                        mView.showDashboard(true);
                    }
                }

                @Override
                public void onError() {
                    KidsLog.i(TAG, "getActiveProfile error");
                    mView.showDashboard(false);
                }
            });
        } else {
            mView.showDashboard(true);
        }
    }
}
