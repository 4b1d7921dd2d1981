/*
 * Fills the profile card from the current user held by CurrentUserMgr. The constructor registers
 * itself with the view. start reads the profile and pushes photo, background color, name and
 * birthday to the view. The two open methods forward taps as view navigation calls, the editor one
 * carrying the current user's id.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

/**
 * Presenter class for profile card
 */
public class ProfileCardPresenter implements IProfileCardContract.Presenter {
    private static final String TAG = ProfileCardPresenter.class.getSimpleName();
    private final IProfileCardContract.View mView;

    public ProfileCardPresenter(@NonNull IProfileCardContract.View view) {
        Preconditions.checkNotNull(view, "dashboardView cannot be null!");
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        getCurrentProfile();
    }

    /**
     * Set current profile info on view.
     */
    @Override
    public void getCurrentProfile() {
        // A NullPointerException anywhere in this block, such as a missing current user, is logged
        // and the remaining show calls are skipped, so the card may be left partly filled.
        try {
            UserInfo userInfo = CurrentUserMgr.getInstance().getCurrentUser();
            mView.showProfileImage(userInfo.getUserPhoto(), userInfo.getProfileBgColor());
            mView.showProfileName(userInfo.getUserName());
            try {
                // Any birth date that does not parse as a long, including null, is shown as 0.
                long birthday = Long.parseLong(userInfo.getUserBirthDate());
                mView.showProfileBirthday(birthday);
            } catch (NumberFormatException e) {
                mView.showProfileBirthday(0L);
            }
        } catch (NullPointerException e) {
            KidsLog.w(TAG, "NullPointerException : " + e.toString());
        }
    }

    /**
     * Notify view to open the profile management screen
     */
    @Override
    public void openManageProfile() {
        mView.showManageProfile();
    }

    /**
     * Notify view to open the profile editor for the current user
     */
    @Override
    public void openProfileEditor() {
        mView.showProfileEditor(CurrentUserMgr.getInstance().getCurrentUser().getId());
    }
}
