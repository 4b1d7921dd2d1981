package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import com.sec.android.app.torverel.parentalcontrol.common.data.MostUsedContactModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

import java.util.List;

/**
 * Contract interface for frequently contacted card
 */
public class IFrequentlyContactCardContract {
    /**
     * showUsageModel can receive an empty list, which the card shows as its no-contacts state.
     */
    interface View extends BaseView<Presenter> {
        /**
         * Show usage model on view
         * @param usageList list of {@link MostUsedContactModel}
         */
        void showUsageModel(List<MostUsedContactModel> usageList);
    }

    /**
     * The card passes its column count as lastRowLimit, and the presenter uses it as the record
     * cap.
     */
    interface Presenter extends BasePresenter{
        /**
         * Ask presenter to load {@link MostUsedContactModel}
         * @param lastRowLimit display row limit
         */
        void loadFrequentlyContactUsage(int lastRowLimit);
    }
}
