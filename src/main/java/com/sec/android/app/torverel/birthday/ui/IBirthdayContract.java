/*
 * Pairs the birthday view, which takes user info and exposes its Context, with a presenter that
 * loads the current profile.
 */
package com.sec.android.app.torverel.birthday.ui;

import android.content.Context;

import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

public interface IBirthdayContract {

    interface View extends BaseView<IBirthdayContract.Presenter> {
        void setKidInfo(UserInfo userInfo);
        Context getContext();
    }

    interface Presenter extends BasePresenter {
        void getCurrentProfile();
    }
}
