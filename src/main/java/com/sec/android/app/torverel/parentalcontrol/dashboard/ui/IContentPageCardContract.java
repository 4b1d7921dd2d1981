/*
 * Declares a view that shows or hides the content page info, and a presenter whose
 * updateContentPage takes the same visibility flag.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

/**
 * Contract interface for content page
 */
public class IContentPageCardContract {
    interface View extends BaseView<Presenter> {
        void showContentPageInfo(boolean visible);
    }

    interface Presenter extends BasePresenter {
        void updateContentPage(boolean visible);
    }
}
