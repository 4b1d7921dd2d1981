/*
 * Registers itself with the view in its constructor through setPresenter, and on start reads the
 * current user from CurrentUserMgr and passes it to the view's setKidInfo.
 */
package com.sec.android.app.torverel.birthday.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

public class BirthdayPresenter implements IBirthdayContract.Presenter {

    private final IBirthdayContract.View mBirthDayView;

    public BirthdayPresenter(@NonNull IBirthdayContract.View birthdayView) {
        // A null view throws a NullPointerException with this message.
        Preconditions.checkNotNull(birthdayView, "view can not null");
        mBirthDayView = birthdayView;
        mBirthDayView.setPresenter(this);
    }

    @Override
    public void start() {
        getCurrentProfile();
    }

    @Override
    public void getCurrentProfile() {
        UserInfo userInfo = CurrentUserMgr.getInstance().getCurrentUser();
        // The user is passed on unchecked; the fragment's setKidInfo reads its name, so a null
        // user fails there.
        mBirthDayView.setKidInfo(userInfo);
    }
}
