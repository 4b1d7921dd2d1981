/*
 * Drives the add-or-edit profile screen. It first loads every profile, then either fills the form
 * with the profile being edited or, for a new profile, suggests an unused background color and
 * fetches the device provision count. Saving branches on edit mode. An edit writes the changed
 * fields back through UpdateUser. An add runs AddUser, makes the new user current and then inserts
 * its default allowed apps, and it reports to the view only after that second step. All use cases
 * run through the shared UseCaseHandler, and each callback checks that a view is still attached
 * before touching it.
 */
package com.sec.android.app.torverel.parentalcontrol.profile.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.apps.domain.InsertApps;
import com.sec.android.app.torverel.common.keybox.ResourceBox;
import com.sec.android.app.torverel.data.parentalcontrol.SetupWizardRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.android.app.torverel.parentalcontrol.common.domain.AddUser;
import com.sec.android.app.torverel.parentalcontrol.common.utils.ProfileUtils;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.android.app.torverel.profile.domain.GetSetupWizard;
import com.sec.android.app.torverel.profile.domain.GetUsers;
import com.sec.android.app.torverel.profile.domain.UpdateUser;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Listens to user actions from the UI, retrieves the data and updates the UI.
 */

public class AddEditProfilePresenter implements IAddEditProfileContract.Presenter {
    private final static String TAG = AddEditProfilePresenter.class.getSimpleName();
    @NonNull
    private final AppsRepository mAppsRepository;
    @NonNull
    private final SetupWizardRepository mSetupWizardRepository;
    @NonNull
    private final UseCaseHandler mUseCaseHandler;
    @NonNull
    private final UserRepository mUserRepository;
    /**
     * Provision count read by getDeviceProvision. It stays 0 until that call succeeds, and
     * insertProfile sends it plus one.
     */
    private int mDeviceProvision;
    /**
     * All profiles from the last successful GetUsers. It is null until then, so getProfileInfo may
     * only run from that success callback.
     */
    private List<UserInfo> mProfiles = null;
    private IAddEditProfileContract.View mView;
    /**
     * The profile being edited. It is set only when getProfileInfo finds a matching id, and start
     * and updateProfile reuse it.
     */
    private UserInfo mUserInfo;

    public AddEditProfilePresenter(@NonNull UseCaseHandler usecaseHandler,
                                   @NonNull UserRepository userRepository,
                                   @NonNull SetupWizardRepository setupWizardRepository,
                                   @NonNull AppsRepository appsRepository) {
        // Each dependency is checked here, so a null fails at construction rather than at the
        // first use case.
        mUseCaseHandler = Preconditions.checkNotNull(usecaseHandler, "usecaseHandler cannot be null");
        mUserRepository = Preconditions.checkNotNull(userRepository, "userRepository can not be null");
        mSetupWizardRepository = Preconditions.checkNotNull(setupWizardRepository, "setupWizardRepository can not be null");
        mAppsRepository = Preconditions.checkNotNull(appsRepository, "appsRepository can not be null");
    }

    /**
     * Only stores the value and shows nothing. An error leaves mDeviceProvision at its previous
     * value, which is 0 if it was never set.
     */
    private void getDeviceProvision() {
        GetSetupWizard getSetupWizard = new GetSetupWizard(mSetupWizardRepository, mUserRepository);
        mUseCaseHandler.execute(getSetupWizard, null,
                new UseCase.UseCaseCallback<GetSetupWizard.ResponseData>() {
                    @Override
                    public void onSuccess(GetSetupWizard.ResponseData response) {
                        mDeviceProvision = response.getSetupWizardModel().getDeviceProvision();
                    }

                    @Override
                    public void onError(GetSetupWizard.ResponseData response) {
                        KidsLog.i(TAG, "GetSetupWizard error");
                    }
                });
    }

    /**
     * Linear search by id over mProfiles. If no profile matches, mUserInfo keeps its earlier
     * value, and the form is shown only when that value is non-null.
     */
    private void getProfileInfo(int profileId) {
        for (UserInfo user : mProfiles) {
            if (user.getId() == profileId) {
                mUserInfo = user;
                break;
            }
        }
        if (mUserInfo != null) {
            showUserInfo(mUserInfo);
        }
    }

    /**
     * Second step of adding a profile. The default allow list for the new user is built only while
     * a view is attached. The view hears of success, with addProfile true and the new id, only
     * when this insert succeeds.
     */
    private void insertAllowlistApps(int userId) {
        List appInfos = null;
        if (mView != null) {
            appInfos = ProfileUtils.getDefaultAllowAppList(userId);
        }

        InsertApps insertApps = new InsertApps(mAppsRepository);
        InsertApps.RequestData requestData = new InsertApps.RequestData(appInfos);
        mUseCaseHandler.execute(insertApps, requestData,
                new UseCase.UseCaseCallback<InsertApps.ResponseData>() {
                    @Override
                    public void onSuccess(InsertApps.ResponseData response) {
                        if (mView != null) {
                            mView.onSaveCompleted(true, true, userId);
                        }
                    }

                    @Override
                    public void onError(InsertApps.ResponseData response) {
                        KidsLog.i(TAG, "BulkInsertApps error");
                        if (mView != null) {
                            mView.onSaveCompleted(false, false, -1);
                        }
                    }
                });
    }

    private void insertProfile(String profilePhoto, String profileColor, String userName, String userDateOfBirth) {
        AddUser saveUser = new AddUser(mUserRepository, mSetupWizardRepository, mAppsRepository);
        // The request carries mDeviceProvision + 1, so a stored count of 2 sends 3. If the
        // provision lookup has not finished or has failed, the count is still 0 and 1 is sent.
        AddUser.RequestData requestData = new AddUser.RequestData(profilePhoto, profileColor, userName, userDateOfBirth, mDeviceProvision + 1);
        mUseCaseHandler.execute(saveUser, requestData,
                new UseCase.UseCaseCallback<AddUser.ResponseData>() {
                    @Override
                    public void onSuccess(AddUser.ResponseData response) {
                        UserInfo user = response.getUser();
                        // The new profile becomes the current user before its apps are inserted,
                        // so it stays current even if the app insert then fails.
                        CurrentUserMgr.getInstance().setCurrentUser(user, true);
                        int userId = user.getId();
                        insertAllowlistApps(userId);
                    }

                    @Override
                    public void onError(AddUser.ResponseData response) {
                        KidsLog.i(TAG, "SaveUser error");
                        if (mView != null) {
                            mView.onSaveCompleted(false, false, -1);
                        }
                    }
                });
    }

    private void showUserInfo(UserInfo userInfo) {
        if (mView != null) {
            mView.showProfile(userInfo);
        }
    }

    /**
     * Builds an empty form that carries only the suggested color, so a new profile starts blank
     * apart from its background.
     */
    private void showUserInfo(String color) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserPhoto("");
        userInfo.setProfileBgColor(color);
        userInfo.setUserName("");
        userInfo.setUserBirthDate("");
        showUserInfo(userInfo);
    }

    /**
     * Edits mUserInfo in place before the request, so the same object is sent and later compared
     * with the current user. Without a loaded profile the call returns and the view gets no save
     * result.
     */
    private void updateProfile(String profilePhoto, String profileColor, String userName, String userDateOfBirth) {
        if (mUserInfo == null) {
            return;
        }
        mUserInfo.setUserPhoto(profilePhoto);
        mUserInfo.setProfileBgColor(profileColor);
        mUserInfo.setUserName(userName);
        mUserInfo.setUserBirthDate(userDateOfBirth);
        UpdateUser updateUser = new UpdateUser(mUserRepository);
        UpdateUser.RequestData requestData = new UpdateUser.RequestData(mUserInfo);
        mUseCaseHandler.execute(updateUser, requestData,
                new UseCase.UseCaseCallback<UpdateUser.ResponseData>() {
                    @Override
                    public void onSuccess(UpdateUser.ResponseData response) {
                        // CurrentUserMgr is refreshed only when the edited profile is the active
                        // one, so the current user held there carries the new name, photo and
                        // color.
                        if (mUserInfo.getId() == CurrentUserMgr.getInstance().getCurrentUser().getId()) {
                            CurrentUserMgr.getInstance().setCurrentUser(mUserInfo, false);
                        }
                        if (mView != null) {
                            mView.onSaveCompleted(true, false, mUserInfo.getId());
                        }
                    }

                    @Override
                    public void onError(UpdateUser.ResponseData response) {
                        KidsLog.i(TAG, "UpdateProfile error");
                        if (mView != null) {
                            mView.onSaveCompleted(false, false, -1);
                        }
                    }
                });
    }

    @Override
    public void attachView(@NonNull IAddEditProfileContract.View view) {
        // Attaching also hands the presenter back to the view through setPresenter, so one call
        // wires both directions.
        mView = Preconditions.checkNotNull(view, "view cannot be null!");
        mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        mView = null;
    }

    /**
     * A profileId of -1 means a new profile. Any other value is looked up among the loaded
     * profiles.
     */
    @Override
    public void getProfile(int profileId) {
        // Mutable copy of the palette, needed because used colors are removed from it below. The
        // fixed-size list from Arrays.asList alone would reject remove.
        List<String> profileColors = new ArrayList<>(ResourceBox.PROFILE_COLORS.length);
        profileColors.addAll(Arrays.asList(ResourceBox.PROFILE_COLORS));
        GetUsers getUsers = new GetUsers(mUserRepository);
        mUseCaseHandler.execute(getUsers, null,
                new UseCase.UseCaseCallback<GetUsers.ResponseData>() {
                    @Override
                    public void onSuccess(GetUsers.ResponseData response) {
                        mProfiles = response.getUsers();
                        for (UserInfo user : mProfiles) {
                            // Drops each color already taken. For example, with six palette colors
                            // and two profiles using two of them, four remain and nextInt(4) picks
                            // an index from 0 to 3. A color shared by two profiles is removed only
                            // once.
                            profileColors.remove(user.getProfileBgColor());
                        }
                        if (profileId != -1) {
                            getProfileInfo(profileId);
                        } else {
                            if (profileColors.size() > 0) {
                                showUserInfo(profileColors.get(new Random().nextInt(profileColors.size())));
                            }
                            // The provision count is fetched only in add mode, since only
                            // insertProfile uses it.
                            getDeviceProvision();
                        }
                    }

                    @Override
                    public void onError(GetUsers.ResponseData response) {
                        KidsLog.i(TAG, "getUsers error");
                        // On failure no colors were removed, so the suggestion comes from the full
                        // palette and the provision count is not fetched.
                        if (profileColors.size() > 0) {
                            showUserInfo(profileColors.get(new Random().nextInt(profileColors.size())));
                        }
                    }
                });
    }

    @Override
    public void saveProfile(boolean editMode, String profilePhoto, String profileColor, String userName, String userDateOfBirth) {
        if (editMode) {
            updateProfile(profilePhoto, profileColor, userName, userDateOfBirth);
        } else {
            insertProfile(profilePhoto, profileColor, userName, userDateOfBirth);
        }
    }

    @Override
    public void start() {
        // Re-shows an already loaded profile, for example after the view is re-attached. Before
        // getProfile succeeds this does nothing.
        if (mUserInfo != null) {
            showUserInfo(mUserInfo);
        }
    }
}
