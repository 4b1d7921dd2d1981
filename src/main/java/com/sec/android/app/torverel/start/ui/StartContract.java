/*
 * Declares the start screen's view and presenter contracts: the presenter obtains provisioning and
 * the active profile, and the view restores, launches or finishes in response.
 */
package com.sec.android.app.torverel.start.ui;

import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

class StartContract {
    interface View extends BaseView<Presenter> {
        void startRestore();
        void launchActivity();
        void finishView();
    }

    interface Presenter extends BasePresenter {
        void getActiveProfile();
        int getActiveProfileId();
        String getCurrentUserTheme();
        int getProvision();
        boolean isProvisioned();
        void startWithoutCheckRestore();
    }
}
