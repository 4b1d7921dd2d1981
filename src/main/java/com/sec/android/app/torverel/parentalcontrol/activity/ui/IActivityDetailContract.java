/*
 * Pairs the detail view, which receives the daily usage model, with the presenter, which loads it
 * for a component name.
 */
package com.sec.android.app.torverel.parentalcontrol.activity.ui;

import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

public interface IActivityDetailContract {
    interface View extends BaseView<Presenter> {

        void setDailyAppUsageModel(DailyUsageModel model);
    }

    interface Presenter extends BasePresenter {

        void getDailyAppUsage(String componentName);
    }
}
