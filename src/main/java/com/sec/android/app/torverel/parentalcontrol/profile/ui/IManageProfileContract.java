/*
 * Pairs the profile list screen with its presenter. The view forwards list actions such as
 * switching, deleting and opening the editor. The presenter answers with the profile list, editor
 * requests and completion callbacks.
 */
package com.sec.android.app.torverel.parentalcontrol.profile.ui;

import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

import java.util.List;

public interface IManageProfileContract {
    interface Presenter extends BasePresenter {
        void attachView(View view);

        void changeProfile(UserInfo userInfo);

        void deleteProfiles(List<Integer> ids);

        void detachView();

        void loadProfiles();

        /**
         * The list screen passes false with -1 to add a new profile, and true with the row's id to
         * edit one.
         */
        void openProfileEditor(boolean edit, int userId);
    }

    interface View extends BaseView<Presenter> {
        /**
         * Receives the ids requested for deletion, and the list screen broadcasts a deletion for
         * each one.
         */
        void onDeleteCompleted(boolean success, List<Integer> userId);
        void onProfileChanged();

        /**
         * Invoked after profile save action is completed.
         *
         * @param success {True} if save operation succeeded; otherwise {False}.
         */
        void onSaveCompleted(boolean success);

        void showProfileEditor(boolean edit, int userId);

        void showProfiles(List<UserInfo> userInfoList);
    }
}
