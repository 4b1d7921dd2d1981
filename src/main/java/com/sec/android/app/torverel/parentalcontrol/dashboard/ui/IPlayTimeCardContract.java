/*
 * Declares a playtime card presenter that takes a time limit, and a view that redraws with the
 * selected time and whether it is within the goal.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

/**
 * Contract interface for playtime card
 */
public class IPlayTimeCardContract {
    interface View extends BaseView<Presenter> {
        void updateView(int selectedTime, boolean isInGoal);
    }

    interface Presenter extends BasePresenter {
        void setTimeLimit(int time);
    }
}
