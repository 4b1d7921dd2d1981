/*
 * Declares the profile card contract. The presenter fetches the current profile and opens either
 * profile management or the editor. The view shows the photo with its background color, the name
 * and the birthday, opens management, or opens the editor for a given kid id.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

/**
 * Contract interface for profile card
 */
public class IProfileCardContract {
    interface View extends BaseView<Presenter> {
        void showProfileImage(String photoUrl, String profileBgColor);

        void showProfileName(String name);

        void showProfileBirthday(long birthday);

        void showProfileEditor(int kidId);

        void showManageProfile();
    }

    interface Presenter extends BasePresenter {
        void getCurrentProfile();

        void openManageProfile();

        void openProfileEditor();
    }
}
