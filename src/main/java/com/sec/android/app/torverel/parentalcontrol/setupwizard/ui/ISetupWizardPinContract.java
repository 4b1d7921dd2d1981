/*
 * Contract between the PIN setup screen and its presenter: the view switches prompts and leaves
 * the wizard, while the presenter checks entered codes, saves, and is attached and detached by the
 * host.
 */
package com.sec.android.app.torverel.parentalcontrol.setupwizard.ui;

import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

public interface ISetupWizardPinContract {

    interface View extends BaseView<Presenter> {
        void showDescription(int state);
        void pinConfirmed();
        void showTorveRel();
        void showProfileChooser();
    }

    interface Presenter extends BasePresenter {
        void attachView(View view);
        void checkPinCode(String pinCode);
        void saveDefaultProfile();
        void saveHashPw();
        void detachView();
    }
}
