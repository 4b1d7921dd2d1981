/*
 * Contract pairing the daily-usage card presenter, which loads usage, with its view, which
 * receives the daily model and a weekly figure.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

public class IDailyTimeUsageCardContract {
    interface Presenter extends BasePresenter {
        void getDailyTimeUsage();
    }

    interface View extends BaseView<Presenter> {
        void setDailyTimeUsageModel(DailyUsageModel data, int weeklyTimeUsage);
    }
}
