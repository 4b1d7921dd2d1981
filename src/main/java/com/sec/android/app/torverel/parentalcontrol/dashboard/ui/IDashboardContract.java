/*
 * Declares the dashboard view, which only shows or hides the dashboard, and a presenter that
 * attaches to and detaches from that view and sets the parental-control state.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import androidx.annotation.NonNull;

import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

/**
 * Contract interface for app dashboard
 */
public class IDashboardContract {

    interface View extends BaseView<Presenter> {
        void showDashboard(boolean isShow);
    }

    interface Presenter extends BasePresenter{
        void setParentControlState();
        void attachView(@NonNull View view);
        void detachView();
    }
}
