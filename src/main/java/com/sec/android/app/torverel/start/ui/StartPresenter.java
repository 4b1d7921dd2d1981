/*
 * Drives the start screen. It asks the current-user manager for the provisioning value, then
 * finishes the view, asks it to restore, or fetches the active profile and tells the view to
 * launch. Both values are cached in fields when the asynchronous callbacks succeed, so the getters
 * return 0 until then. Every error callback finishes the view. startWithoutCheckRestore follows
 * the same path but skips the restore checks.
 */
package com.sec.android.app.torverel.start.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.android.app.torverel.smartswitch.utils.BNRFileUtils;
import com.sec.android.app.torverel.smartswitch.utils.BNRUtils;
import com.sec.garririo.utils.KidsLog;

public class StartPresenter implements StartContract.Presenter {
    private static String TAG = "StartPresenter";

    private StartContract.View mView;

    private int mActiveProfileId;
    private int mProvision;

    StartPresenter(@NonNull StartContract.View view) {
        Preconditions.checkNotNull(view, "view cannot be null");
        mView = view;
    }

    @Override
    public void start() {
        CurrentUserMgr.getInstance().getProvision(new CurrentUserMgr.CurrentUserCallback() {
            @Override
            public void onError() {
                KidsLog.e(TAG, "start() : getProvision onError()");
                mView.finishView();
            }

            @Override
            public void onSuccess(int provision) {
                mProvision = provision;
                KidsLog.i(TAG, "start() - mProvision : " + mProvision);

                // Provision 0 means not provisioned. During a running restore the view finishes,
                // and with a backup file present the view restores. Any other case, such as
                // provision 1, goes on to fetch the active profile.
                if (mProvision == 0 && BNRUtils.isSmartSwitchRestoring()) {
                    mView.finishView();
                } else if (mProvision == 0 && BNRFileUtils.isBackupFileExist()) {
                    mView.startRestore();
                } else {
                    getActiveProfile();
                }
            }
        });
    }

    @Override
    public void startWithoutCheckRestore() {
        CurrentUserMgr.getInstance().getProvision(new CurrentUserMgr.CurrentUserCallback() {
            @Override
            public void onError() {
                KidsLog.e(TAG, "startWithoutCheckRestore() : getProvision onError()");
                mView.finishView();
            }

            @Override
            public void onSuccess(int provision) {
                mProvision = provision;
                KidsLog.i(TAG, "startWithoutCheckRestore() - mProvision : " + mProvision);
                getActiveProfile();
            }
        });
    }

    @Override
    public void getActiveProfile() {
        CurrentUserMgr.getInstance().getActiveProfile(new CurrentUserMgr.CurrentUserCallback() {
            @Override
            public void onError() {
                KidsLog.e(TAG, "Fail to get SetupWizard and CurrentUserInfo");
                mView.finishView();
            }

            @Override
            public void onSuccess(int user) {
                // Stored before launchActivity so the view can read it through getActiveProfileId
                // during launch.
                mActiveProfileId = user;
                mView.launchActivity();
            }
        });
    }

    @Override
    public int getActiveProfileId() {
        return mActiveProfileId;
    }

    @Override
    public String getCurrentUserTheme() {
        // Read from the manager's current user on each call rather than cached.
        return CurrentUserMgr.getInstance().getCurrentUser().getTheme();
    }

    @Override
    public int getProvision() {
        return mProvision;
    }

    @Override
    public boolean isProvisioned() {
        // Any nonzero provision counts as provisioned; the value is 0 until a provision callback
        // succeeds.
        return mProvision != 0;
    }
}
