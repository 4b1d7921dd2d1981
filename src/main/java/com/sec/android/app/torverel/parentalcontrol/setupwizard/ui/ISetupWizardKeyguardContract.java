package com.sec.android.app.torverel.parentalcontrol.setupwizard.ui;

import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

public interface ISetupWizardKeyguardContract {

    interface View extends BaseView<ISetupWizardKeyguardContract.Presenter> {
        /**
         * Called after the default profile has been saved, once the insert of its allowlist apps
         * has ended, whether or not it succeeded.
         */
        void onSaveCompleted();
    }

    interface Presenter extends BasePresenter {
        void saveDefaultProfile();
    }
}
