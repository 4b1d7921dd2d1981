/*
 * Drives the profile chooser. It fetches users through a GetUsers use case on the shared handler,
 * caches the list and hands it to the attached view; choosing a profile makes it the current user
 * and asks the view to open the main screen. attachView must come before start or chooseProfile,
 * because both call the view without a null check, while the asynchronous load callback skips a
 * detached view.
 */
package com.sec.android.app.torverel.parentalcontrol.profile.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.android.app.torverel.profile.domain.GetUsers;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

public class ProfileChooserPresenter implements IProfileChooserContract.Presenter {
    private static final String TAG = ProfileChooserPresenter.class.getSimpleName();
    private final UseCaseHandler mUseCaseHandler;
    private final UserRepository mUserRepository;
    private IProfileChooserContract.View mView = null;
    /**
     * Null until the first successful load; afterwards start reuses it without fetching.
     */
    private List<UserInfo> mProfiles = null;

    ProfileChooserPresenter(@NonNull UseCaseHandler useCaseHandler, @NonNull UserRepository userRepository) {
        Preconditions.checkNotNull(useCaseHandler, "usecaseHandler cannot be null");
        mUseCaseHandler = useCaseHandler;

        Preconditions.checkNotNull(userRepository, "userRepository can not be null");
        mUserRepository = userRepository;
    }

    @Override
    public void attachView(@NonNull IProfileChooserContract.View view) {
        Preconditions.checkNotNull(view, "view cannot be null!");
        mView = view;
        // Gives the view its presenter, which the fragment needs before its onCreateView calls
        // start.
        mView.setPresenter(this);
    }

    @Override
    public void chooseProfile(UserInfo user) {
        // The current user is set before openTorveRel runs.
        CurrentUserMgr.getInstance().setCurrentUser(user, true);
        mView.openTorveRel();
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void loadProfiles() {
        mUseCaseHandler.execute(new GetUsers(mUserRepository),
                null, new UseCase.UseCaseCallback<GetUsers.ResponseData>() {
                    @Override
                    public void onSuccess(GetUsers.ResponseData response) {
                        mProfiles = response.getUsers();
                        if (mView != null) {
                            mView.showProfiles(mProfiles);
                        }
                    }

                    @Override
                    public void onError(GetUsers.ResponseData response) {
                        // A failed load is only logged; the cache stays null, so the next start
                        // tries again.
                        KidsLog.i(TAG, "GetUsers error");
                    }
                });
    }

    @Override
    public void start() {
        if (mProfiles != null) {
            mView.showProfiles(mProfiles);
        } else {
            loadProfiles();
        }
    }
}
