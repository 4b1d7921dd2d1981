/*
 * Declares the InstallAll view, which takes an int state and shows the data-usage dialog, and its
 * presenter, which handles the install click and badge count.
 */
package com.sec.android.app.torverel.install.ui;

import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

/**
 * Contract between the InstallAll view and its presenter.
 */
public interface IInstallAllContract {
    interface View extends BaseView<Presenter> {
        void setState(int state);
        void showDataUsingDialog(boolean isFromAboutPage);
    }

    interface Presenter extends BasePresenter {
        void performInstallClick();
        void initBadgeCount();
    }
}
