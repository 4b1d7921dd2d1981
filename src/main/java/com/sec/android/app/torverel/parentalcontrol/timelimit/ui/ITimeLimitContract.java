/*
 * Links a view that shows a weekday or weekend play-time limit to a presenter that stores the
 * limits the view reports.
 */
package com.sec.android.app.torverel.parentalcontrol.timelimit.ui;

import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

public interface ITimeLimitContract {
    interface View extends BaseView<Presenter> {
        /**
         * isWeekend picks which pair of controls shows the minute value, and withAnimation only
         * affects how the picker moves.
         */
        void updateView(int timeLimit, boolean isWeekend, boolean withAnimation);
    }

    interface Presenter extends BasePresenter {
        void attachView(View timeLimitView);

        void detachView();

        void setWeekdayTimeLimit(int limit);

        void setWeekendTimeLimit(int limit);
    }
}
