/*
 * Switches the active profile by reading the stored setup wizard model, writing the requested id
 * into it as the active profile and saving it back through the repository. The count returned by
 * the repository's update decides the callback. Zero calls onError with a null argument. Any other
 * value calls onSuccess with an empty response.
 */
package com.sec.android.app.torverel.profile.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.SetupWizardRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.SetupWizardModel;
import com.sec.garririo.utils.KidsLog;

public class ChangeUser extends UseCase<ChangeUser.RequestData, ChangeUser.ResponseData> {
    private static final String TAG = ChangeUser.class.getSimpleName();

    private final SetupWizardRepository mSetupWizardRepository;

    public ChangeUser(@NonNull SetupWizardRepository setupWizardRepository) {
        mSetupWizardRepository = Preconditions.checkNotNull(
                setupWizardRepository, "setupWizardRepository can not be null");
    }

    @Override
    protected void executeUseCase(ChangeUser.RequestData requestData) {
        SetupWizardModel setupWizardModel = mSetupWizardRepository.getSetupWizard();

        // The model is changed in place before saving, so the requested id replaces whatever
        // active profile the stored model held.
        setupWizardModel.setActiveProfile(requestData.getNewId());
        int result = mSetupWizardRepository.update(setupWizardModel);

        // Only a result of exactly zero counts as failure, so any nonzero count, including a
        // negative one, is reported as success.
        if (result == 0) {
            getUseCaseCallback().onError(null);
            KidsLog.d(TAG, "Fail to change user");
        } else {
            getUseCaseCallback().onSuccess(new ChangeUser.ResponseData());
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final int mNewId;

        /**
         * The id is stored exactly as given, with no range or existence check, so an id with no
         * matching user is still written as the active profile.
         */
        public RequestData(int newId) {
            mNewId = newId;
        }

        public int getNewId() {
            return mNewId;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
    }
}
