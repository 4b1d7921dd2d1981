package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

/**
 * Contract interface for DailyUsageCard
 */
public class IDailyUsageCardContract {
    /**
     * The current time is passed in with the usage model, so the view draws against the caller's
     * clock rather than reading its own.
     */
    interface View extends BaseView<Presenter> {
        /**
         * Show usage model on view
         *
         * @param usageModel       {@link DailyUsageModel}
         * @param isShowLegal      whether shows the legal system description
         * @param currentTimeMills current time
         */
        void showDailyUsage(DailyUsageModel usageModel, boolean isShowLegal,
                            long currentTimeMills);
    }

    /**
     * getDailyUsage takes no arguments; its result reaches the view through showDailyUsage.
     */
    interface Presenter extends BasePresenter {
        /**
         * Ask presenter to get daily usage
         */
        void getDailyUsage();
    }
}
