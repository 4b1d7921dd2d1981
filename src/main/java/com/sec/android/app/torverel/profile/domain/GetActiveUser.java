/*
 * Looks up the user that the setup wizard model marks as the active profile and hands that user to
 * the callback. executeUseCase reads the model first. A null model calls onError, and otherwise
 * getUser takes the model's active profile id and asks the user repository for that user. A
 * missing user calls onError, and a found one is wrapped in ResponseData for onSuccess. The
 * request data is ignored, and the debug log runs after the callback has already fired.
 */
package com.sec.android.app.torverel.profile.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.SetupWizardRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.SetupWizardModel;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

public class GetActiveUser extends UseCase<UseCase.RequestData, GetActiveUser.ResponseData> {

    private static final String TAG = GetActiveUser.class.getSimpleName();

    private final SetupWizardRepository mSetupWizardRepository;
    private final UserRepository mUserRepository;

    public GetActiveUser(@NonNull SetupWizardRepository setupWizardRepository,
                         @NonNull UserRepository profileRepository) {
        mSetupWizardRepository = Preconditions.checkNotNull(
                setupWizardRepository, "setupWizardRepository cannot be null!");
        mUserRepository = Preconditions.checkNotNull(
                profileRepository, "profileRepository cannot be null!");
    }

    /**
     * Reached only from executeUseCase, and onError or onSuccess is called here exactly once per
     * call.
     */
    private void getUser(int id) {
        UserInfo user = mUserRepository.getUser(id);
        if(user == null) {
            getUseCaseCallback().onError(null);

        } else {
            // The user passed here is known to be non-null, so the checkNotNull in the
            // ResponseData constructor does not throw on this path.
            getUseCaseCallback().onSuccess(new GetActiveUser.ResponseData(user));
        }
    }

    @Override
    protected void executeUseCase(UseCase.RequestData requestData) {
        SetupWizardModel setupWizardModel = mSetupWizardRepository.getSetupWizard();

        if (setupWizardModel == null) {
            getUseCaseCallback().onError(null);

        } else {
            getUser(setupWizardModel.getActiveProfile());

            KidsLog.d(TAG, "setupWizardModel.getActiveProfile() is "
                    + setupWizardModel.getActiveProfile());
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {

        private final UserInfo mUser;

        public ResponseData(@NonNull UserInfo user) {
            // The null check applies to any other caller that builds a response directly.
            mUser = Preconditions.checkNotNull(user, "user cannot be null!");
        }

        public UserInfo getActiveUser() {
            return mUser;
        }
    }
}
