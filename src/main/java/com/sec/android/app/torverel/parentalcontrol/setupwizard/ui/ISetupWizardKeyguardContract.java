package com.sec.android.app.torverel.parentalcontrol.setupwizard.ui;

import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

public interface ISetupWizardKeyguardContract {

    interface View extends BaseView<ISetupWizardKeyguardContract.Presenter> {
        /**
         * Called only after the default profile and its allowlist apps have both been saved.
         */
        void onSaveCompleted();
    }

    interface Presenter extends BasePresenter {
        void saveDefaultProfile();
    }
}
