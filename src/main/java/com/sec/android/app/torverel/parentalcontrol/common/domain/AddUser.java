/*
 * Creates a user profile, records the device provision value in the setup wizard state, and clears
 * app entries for the new user id. executeUseCase inserts the UserInfo built by RequestData, then
 * reads the current SetupWizardModel, sets its provision and writes it back. Success needs both an
 * insert id other than -1 and a non-zero update result. Only then is the id stored on the
 * UserInfo, onSuccess called, and AppsRepository.deleteBy run for that id.
 */
package com.sec.android.app.torverel.parentalcontrol.common.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.SetupWizardRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.android.app.torverel.parentalcontrol.common.utils.ProfileUtils;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.SetupWizardModel;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

public class AddUser extends UseCase<AddUser.RequestData, AddUser.ResponseData> {
    private final UserRepository mUserRepository;
    private final SetupWizardRepository mSetupWizardRepository;
    private final AppsRepository mAppsRepository;

    public AddUser(@NonNull UserRepository userRepository, @NonNull SetupWizardRepository setupWizardRepository,
                   @NonNull AppsRepository appsRepository) {
        Preconditions.checkNotNull(userRepository, "userRepository can not be null");
        mUserRepository = userRepository;
        Preconditions.checkNotNull(setupWizardRepository, "setupWizardRepository can not be null");
        mSetupWizardRepository = setupWizardRepository;
        Preconditions.checkNotNull(appsRepository, "appsRepository can not be null");
        mAppsRepository = appsRepository;
    }

    @Override
    protected void executeUseCase(AddUser.RequestData requestData) {
        UserInfo userInfo = requestData.getUserInfo();

        int insertedUserId = (int) mUserRepository.insertUser(userInfo);

        SetupWizardModel model = mSetupWizardRepository.getSetupWizard();
        // The setup wizard update runs whether or not the insert succeeded, so a failed insert can
        // still leave the new provision value written.
        model.setDeviceProvision(requestData.getProvision());
        int result = mSetupWizardRepository.update(model);

        if ((insertedUserId != -1) && result != 0) {
            // Writing the id onto the same UserInfo object makes the returned profile carry the id
            // the repository assigned.
            userInfo.setId(insertedUserId);
            getUseCaseCallback().onSuccess(new ResponseData(userInfo));

            // This runs after onSuccess, so the caller is notified before the app entries keyed by
            // the new user id are removed.
            mAppsRepository.deleteBy(insertedUserId);

        } else {
            getUseCaseCallback().onError(null);
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final UserInfo mUserInfo;
        private final int mProvision;

        public RequestData(int provision) {
            // Both constructors start from ProfileUtils.getDefaultProfileInfo(). This one keeps
            // those default values, while the other overrides the photo, background colour, name
            // and birth date.
            mUserInfo = ProfileUtils.getDefaultProfileInfo();
            mProvision = provision;
        }

        public RequestData(String photoUri, String photoBgColor, String name, String birthDate, int provision) {
            mUserInfo = ProfileUtils.getDefaultProfileInfo();
            mUserInfo.setUserPhoto(photoUri);
            mUserInfo.setProfileBgColor(photoBgColor);
            mUserInfo.setUserName(name);
            mUserInfo.setUserBirthDate(birthDate);
            mProvision = provision;
        }

        public int getProvision() {
            return mProvision;
        }

        public UserInfo getUserInfo() {
            return mUserInfo;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        UserInfo mInsertedUser;

        public ResponseData(UserInfo insertedUser) {
            mInsertedUser = insertedUser;
        }

        public UserInfo getUser() {
            return mInsertedUser;
        }
    }
}
