/*
 * MVP contract for the lock-type screen: the presenter handles choosing device lock or kids PIN,
 * and the view shows keyguard setup or starts PIN entry.
 */
package com.sec.android.app.torverel.parentalcontrol.settings.ui;

import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

public interface ILockTypeContract {
    interface View extends BaseView<Presenter> {
        void showSetupKeyguardDialog();
        void setLockTypePin();
    }
    interface Presenter extends BasePresenter {
        void attachView(View view);
        void detachView();
        void setDeviceLock();
        void setKidsPin();
    }
}
