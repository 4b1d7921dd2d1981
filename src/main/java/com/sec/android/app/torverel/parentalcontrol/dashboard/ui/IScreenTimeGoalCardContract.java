/*
 * Declares a presenter that fetches screen time information, and a view that displays a goal time,
 * a used time and the isSetByDigitalWellbeing flag.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

/**
 * Contract interface for screen time goal card
 */
public class IScreenTimeGoalCardContract {
    interface View extends BaseView<Presenter> {
        void updateView(boolean isSetByDigitalWellbeing, int goalTime, int usedTime);
    }

    interface Presenter extends BasePresenter {
        void getScreenTimeInfo();
    }
}
