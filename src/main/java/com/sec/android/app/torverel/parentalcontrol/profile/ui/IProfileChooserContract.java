package com.sec.android.app.torverel.parentalcontrol.profile.ui;

import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

import java.util.List;

/**
 * This specifies the contract between the profile chooser view and its presenter.
 */

public interface IProfileChooserContract {

    /**
     * Presenter for the profile chooser. chooseProfile receives the UserInfo the user picked.
     */
    interface Presenter extends BasePresenter {

        void attachView(View view);

        void chooseProfile(UserInfo userInfo);

        void detachView();

        void loadProfiles();
    }

    /**
     * openTorveRel is the view's exit once a profile is chosen.
     */
    interface View extends BaseView<Presenter> {
        void openTorveRel();
        void showProfiles(List<UserInfo> userInfoList);
    }
}
