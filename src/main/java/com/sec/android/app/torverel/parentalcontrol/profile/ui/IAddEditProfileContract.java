/*
 * Pairs the add/edit profile screen with its presenter: the presenter loads and saves a profile,
 * and the view renders it and hears the save outcome.
 */
package com.sec.android.app.torverel.parentalcontrol.profile.ui;

import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

public class IAddEditProfileContract {
    static final int STATE_NONE = 0;
    static final int STATE_SAVING = 1;

    interface Presenter extends BasePresenter {
        void attachView(View view);

        void detachView();

        void getProfile(int profileId);

        void saveProfile(boolean editMode, String profilePhoto, String profileColor, String userName, String userDateOfBirth);
    }

    interface View extends BaseView<Presenter> {
        /**
         * The presenter reports (true, true, id) after an add, (true, false, id) after an edit and
         * (false, false, -1) on any failure.
         */
        void onSaveCompleted(boolean success, boolean addProfile, int userId);
        void showProfile(UserInfo userInfo);
    }
}
