/*
 * Returns the stored setup wizard model after bringing its device provision value in line with the
 * current number of users. A null model calls onError. Otherwise the user repository's count is
 * compared with the model's device provision value, and the model is saved only when they differ.
 * The model then goes to onSuccess in either case, and the value returned by update is not
 * checked.
 */
package com.sec.android.app.torverel.profile.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.SetupWizardRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.parentalcontrol.SetupWizardModel;

public class GetSetupWizard extends UseCase<UseCase.RequestData, GetSetupWizard.ResponseData> {

    private final SetupWizardRepository mSetupWizardRepository;
    private final UserRepository mUserRepository;

    public GetSetupWizard(@NonNull SetupWizardRepository setupWizardRepository,
                          @NonNull UserRepository userRepository) {
        mSetupWizardRepository = Preconditions.checkNotNull(
                setupWizardRepository, "mRepository cannot be null!");
        mUserRepository = Preconditions.checkNotNull(userRepository, "userRepository can not be null");
    }

    @Override
    protected void executeUseCase(UseCase.RequestData requestData) {
        SetupWizardModel setupWizardModel = mSetupWizardRepository.getSetupWizard();

        if(setupWizardModel == null) {
            getUseCaseCallback().onError(null);

        } else {
            final int numberOfUser = mUserRepository.count();
            // For example, a stored provision of 2 with 3 users sets the provision to 3 and saves
            // the model, while a stored 3 with 3 users skips the write.
            if (setupWizardModel.getDeviceProvision() != numberOfUser) {
                setupWizardModel.setDeviceProvision(numberOfUser);
                mSetupWizardRepository.update(setupWizardModel);
            }
            getUseCaseCallback().onSuccess(
                    new GetSetupWizard.ResponseData(setupWizardModel));
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {

        /**
         * The field is typed as BaseModel, but getSetupWizardModel casts it back. A response built
         * with any other BaseModel subtype would throw ClassCastException when read.
         */
        private final BaseModel mModel;

        public ResponseData(@NonNull BaseModel model) {
            mModel = Preconditions.checkNotNull(model, "list cannot be null!");
        }

        public SetupWizardModel getSetupWizardModel() {
            return (SetupWizardModel) mModel;
        }
    }
}
