/*
 * Pairs the sleep screen view with its presenter, which attaches and detaches the view and extends
 * play time by minutes.
 */
package com.sec.android.app.torverel.playtime.ui;

import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

public interface ISleepScreenContract {
    interface View extends BaseView<Presenter> {}
    interface Presenter extends BasePresenter {
        void attachView(View view);
        void detachView();
        void extendTime(int minutes);
    }
}
