/*
 * Pairs the app usage detail view and presenter: the presenter fetches daily usage for a component
 * name, and the view receives the resulting array of daily usage models.
 */
package com.sec.android.app.torverel.parentalcontrol.appusage.ui;

import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

public interface IAppUsageDetailContract {
    interface View extends BaseView<Presenter> {
        void setDailyAppUsageModel(DailyUsageModel[] dailyUsageModels);
    }

    interface Presenter extends BasePresenter {
        void getDailyAppUsage(String componentName);
    }
}
