package com.sec.android.app.torverel.parentalcontrol.screentime.ui;

import androidx.core.util.Pair;

import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

import java.time.DayOfWeek;
import java.util.List;

/**
 * Pairs the screen time presenter with its view. The presenter reads and writes the current user's
 * limits, and the view renders them.
 */
public class IScreenTimeContract {

    /**
     * The get methods load values and deliver them through the matching View update methods. The
     * set methods persist a single change.
     */
    interface Presenter extends BasePresenter {
        void attachView(View view);

        void detachView();

        void getScreenTime();

        void getEverydayTimeLimit();

        void getDailyTimeLimit();

        /**
         * Update the use screen time in database
         *
         * @param use indicate whether to use screen time
         */
        void setUseScreenTime(boolean use);

        /**
         * Update the everyday time limit in database
         *
         * @param limit everyday time limit
         */
        void setEverydayTimeLimit(int limit);

        /**
         * Update the day time limit in database
         *
         * @param day   a day of {@link DayOfWeek}
         * @param limit day time limit
         */
        void setDailyTimeLimit(DayOfWeek day, int limit);

        /**
         * Update the screen time type.
         *
         * @param type screen time type
         */
        void setScreenTimeType(int type);
    }

    /**
     * Daily limits arrive as (day, minutes) pairs. The daily adapter reads them by row position,
     * so the list needs an entry for each of the seven rows.
     */
    interface View extends BaseView<Presenter> {

        /**
         * Update the view with the screen time setting.
         *
         * @param use  the screen time is in use or not
         * @param type screen time type
         */
        void updateView(boolean use, int type);

        /**
         * Initialize everyday screen time view with an int value.
         *
         * @param limit everyday time limit in minutes
         */
        void updateEverydayTimeLimit(int limit);

        /**
         * Update the daily time limit action.
         *
         * @param list every day time
         */
        void updateDailyTimeLimit(List<Pair<DayOfWeek, Integer>> list);

        /**
         * Apply data changes and update view.
         */
        void notifyScreenTimeChanged();
    }
}
