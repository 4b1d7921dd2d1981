/*
 * Declares the weekly app usage view and presenter pair: the presenter fetches weekly usage and
 * the goal time for a weekday, and the view receives each result.
 */
package com.sec.android.app.torverel.parentalcontrol.appusage.ui;

import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

import java.time.DayOfWeek;

public interface IWeeklyAppUsageContract {

    interface View extends BaseView<Presenter> {
        void setWeeklyAppUsageModel(DailyUsageModel[] dailyUsageModels);

        void setGoalTime(int goalTime);
    }

    interface Presenter extends BasePresenter {
        void getWeeklyAppUsage();

        void getGoalTime(DayOfWeek dayOfWeek);
    }
}
