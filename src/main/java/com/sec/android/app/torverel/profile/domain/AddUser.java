package com.sec.android.app.torverel.profile.domain;

import java.util.Objects;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.keybox.ResourceBox;
import com.sec.android.app.torverel.data.parentalcontrol.AppsRepository;
import com.sec.android.app.torverel.data.parentalcontrol.SetupWizardRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.SetupWizardModel;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

/**
 * It can add a new user.
 */
public class AddUser extends UseCase<AddUser.RequestData, AddUser.ResponseData>{

    private final UserRepository mUserRepository;
    private final SetupWizardRepository mSetupWizardRepository;
    private final AppsRepository mAppsRepository;

    /**
     * AddUser constructor.
     *
     * @param userRepository The user repository will be used for adding a user into database.
     * @param setupWizardRepository set up wizard repository
     * @param appsRepository apps repository
     */
    public AddUser(@NonNull final UserRepository userRepository,
                   @NonNull final SetupWizardRepository setupWizardRepository,
                   @NonNull final AppsRepository appsRepository) {
        Objects.requireNonNull(userRepository, "userRepository can not be null");
        mUserRepository = userRepository;

        Objects.requireNonNull(setupWizardRepository, "setupWizardRepository can not be null");
        mSetupWizardRepository = setupWizardRepository;

        Objects.requireNonNull(appsRepository, "appsRepository can not be null");
        mAppsRepository = appsRepository;
    }

    /**
     * To execute AddUser UseCase to add the user into database.
     *
     * @param requestValues RequestData class has information for adding userInfo into database
     */
    @Override
    protected void executeUseCase(AddUser.RequestData requestValues) {
        UserInfo userInfo = requestValues.getUserInfo();

        // The repository result is narrowed to int. A value of -1 is the only one treated here as
        // a failed insert.
        int userId = (int) mUserRepository.insertUser(userInfo);

        // The setup wizard update runs even when the insert has failed. Either failure reports an
        // error, but nothing here undoes the step that succeeded.
        SetupWizardModel setupWizardUpdateModel = mSetupWizardRepository.getSetupWizard();
        setupWizardUpdateModel.setDeviceProvision(requestValues.getProvision());
        int result = mSetupWizardRepository.update(setupWizardUpdateModel);

        if (userId == -1 || result == 0) {
            getUseCaseCallback().onError(null);
        } else {
            // The id is set only on success. The same UserInfo instance from the request is then
            // returned.
            userInfo.setId(userId);
            // The success callback is invoked before the app rows for this id are deleted.
            getUseCaseCallback().onSuccess(new AddUser.ResponseData(userInfo));
            // Clear any apps stored under the new user's id
            mAppsRepository.deleteAppsByKidId(userId);
        }
    }

    /**
     * Request holding the user to insert and the device provision value.
     */
    public static final class RequestData implements UseCase.RequestData {

        private final UserInfo mUserInfo;
        private final int mProvision;

        /**
         * Get a default UserInfo.
         * @return the default userInfo
         */
        private UserInfo getDefaultUser() {
            // Fields start empty with both play times at 0, content button at 1 and storage
            // location at 0. Creation time is the current epoch milliseconds as a string.
            UserInfo defaultUser = new UserInfo();
            defaultUser.setUserPhoto("");
            defaultUser.setProfileBgColor(ResourceBox.DEFAULT_PROFILE_COLOR);
            defaultUser.setUserName("");
            defaultUser.setUserBirthDate("");
            defaultUser.setUserCreationTime(String.valueOf(System.currentTimeMillis()));
            defaultUser.setWeekdayPlayTime(0);
            defaultUser.setWeekendPlayTime(0);
            defaultUser.setContentButton(1);
            defaultUser.setStorageLocation(0);

            return defaultUser;
        }

        /**
         * This overrides only photo, background colour, name and birth date. Creation time, play
         * times and the other fields keep their defaults.
         */
        public RequestData(String pathName, String profileBgColor, String userName,
                           String userBirthDate, int provision) {
            mUserInfo = getDefaultUser();
            mUserInfo.setUserPhoto(pathName);
            mUserInfo.setProfileBgColor(profileBgColor);
            mUserInfo.setUserName(userName);
            mUserInfo.setUserBirthDate(userBirthDate);
            mProvision = provision;
        }

        /**
         * Every user field keeps its default value. Only the provision value is supplied.
         */
        public RequestData(int provision) {
            mUserInfo = getDefaultUser();
            mProvision = provision;
        }

        public int getProvision() {
            return mProvision;
        }

        public UserInfo getUserInfo() {
            return mUserInfo;
        }
    }

    /**
     * The inserted user with its value.
     */
    public static final class ResponseData implements UseCase.ResponseData {
        UserInfo mInsertedUser;

        public ResponseData(UserInfo user) {
            mInsertedUser = user;
        }

        public UserInfo getUser() {
            return mInsertedUser;
        }
    }
}
