/*
 * Defines the PIN screen's view and presenter contract: the presenter checks entered PINs, reports
 * the PIN mode and attaches or detaches its view, which shows descriptions, service state, results
 * and the account confirmation dialog.
 */
package com.sec.android.app.torverel.parentalcontrol.pin.ui;

import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

public interface IPinContract {
    interface View extends BaseView<Presenter> {
        void showDescription(int numberOfPin, int pinMode);

        void showAccountConfirmDialog();

        void sendActivityResult(int resultCode);

        void onPinSaveCompleted();

        void showServiceState(int state);
    }

    interface Presenter extends BasePresenter {
        void checkPinCode(String newPINPassword);

        int getPinMode();

        void attachView(View view);

        void detachView();
    }
}
