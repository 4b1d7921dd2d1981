/*
 * Contract for the most-used apps card. The presenter loads usage for a given number of columns
 * and handles opening an app's detail; the view shows the list or opens the detail.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import com.sec.garririo.domain.dto.parentalcontrol.UsageModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

import java.util.List;

public class IMostUsedAppsCardContract {
    interface Presenter extends BasePresenter {
        void loadAppsUsage(int columnNumber);

        void openDailyAppUsage(String componentName);
    }

    interface View extends BaseView<Presenter> {
        void showUsageModel(List<UsageModel> data);

        void showDailyAppUsage(String componentName);
    }
}
