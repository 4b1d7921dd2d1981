/*
 * Deletes one or more child profiles, then clears the data tied to them. executeUseCase asks the
 * user repository to delete the given ids. Only when it reports more than zero deleted does it
 * report success, remove each profile's custom apps and contact photo, and then write the
 * requested provision value into the stored setup-wizard record and delete the profiles' media. A
 * result of zero or less reports an error and skips all cleanup.
 */
package com.sec.android.app.torverel.parentalcontrol.profile.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.ContactRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.SetupWizardRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.SetupWizardModel;

import java.util.List;

public class DeleteUser extends UseCase<DeleteUser.RequestData, DeleteUser.ResponseData> {

    private final AppsRepository mAppsRepository;
    private final ContactRepository mContactRepository;
    private final MediaRepository mMediaRepository;
    private final SetupWizardRepository mSetupWizardRepository;
    private final UserRepository mUserRepository;

    public DeleteUser(@NonNull UserRepository userRepository, @NonNull SetupWizardRepository setupWizardRepository,
            @NonNull MediaRepository mediaRepository, @NonNull AppsRepository appsRepository,
            @NonNull ContactRepository contactRepository) {
        // Each repository is checked before it is stored, so a null argument fails here, at
        // construction, rather than later inside executeUseCase.
        Preconditions.checkNotNull(userRepository, "userRepository can not be null");
        this.mUserRepository = userRepository;
        Preconditions.checkNotNull(setupWizardRepository, "setupWizardRepository can not be null");
        this.mSetupWizardRepository = setupWizardRepository;
        Preconditions.checkNotNull(mediaRepository, "mediaRepository can not be null");
        this.mMediaRepository = mediaRepository;
        Preconditions.checkNotNull(appsRepository, "appsRepository can not be null");
        this.mAppsRepository = appsRepository;
        Preconditions.checkNotNull(contactRepository, "contactRepository cannot be null!");
        this.mContactRepository = contactRepository;
    }

    private void deleteContactPhoto(int profileId) {
        this.mContactRepository.deletePhoto(profileId);
    }

    private void deleteMedias(RequestData requestData) {
        // Each boxed id is unboxed for its own call, so a null element in the list would throw
        // here. The second argument is null for every profile.
        requestData.getProfileIds().forEach(num -> this.mMediaRepository.deleteMedias(num.intValue(), null));
    }

    private void removeCustomApps(int profileId) {
        this.mAppsRepository.deleteCustomBy(profileId);
    }

    private void updateProvision(RequestData requestData) {
        SetupWizardModel setupWizard = this.mSetupWizardRepository.getSetupWizard();
        // The provision update and the media deletion both happen only when a setup-wizard record
        // exists. With no record, neither runs, so media cleanup depends on that record being
        // present.
        if (setupWizard != null) {
            setupWizard.setDeviceProvision(requestData.getProvision());
            this.mSetupWizardRepository.update(setupWizard);
            deleteMedias(requestData);
        }
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        List<Integer> profileIds = requestData.getProfileIds();
        // The return value is treated as the number of deleted profiles. For example, ids [3, 5]
        // returning 2 yields ResponseData(2), while 0 takes the error path.
        int deleteUser = this.mUserRepository.deleteUser(profileIds);
        if (deleteUser > 0) {
            // Success is delivered before the per-profile cleanup below runs, so the receiver gets
            // the count while apps, photos and media for these ids may still exist.
            getUseCaseCallback().onSuccess(new ResponseData(deleteUser));
            for (Integer num : profileIds) {
                int intValue = num.intValue();
                removeCustomApps(intValue);
                deleteContactPhoto(intValue);
            }
            updateProvision(requestData);
            return;
        }
        // The error carries no payload. Nothing was deleted, so no cleanup runs.
        getUseCaseCallback().onError(null);
    }

    /**
     * Carries the ids to delete and the provision value to write into the setup-wizard record. The
     * list is stored as given, not copied, so later changes by the caller show up here.
     */
    public static final class RequestData implements UseCase.RequestData {
        private final List<Integer> mProfileIds;
        private final int mProvision;

        public RequestData(List<Integer> profileIds, int provision) {
            this.mProfileIds = profileIds;
            this.mProvision = provision;
        }

        List<Integer> getProfileIds() {
            return this.mProfileIds;
        }

        int getProvision() {
            return this.mProvision;
        }
    }

    /**
     * Holds the count returned by UserRepository.deleteUser. It is only built when that count is
     * above zero.
     */
    public static final class ResponseData implements UseCase.ResponseData {
        int mDeletedNum;

        public ResponseData(int deletedNum) {
            this.mDeletedNum = deletedNum;
        }

        public int getDeletedNum() {
            return this.mDeletedNum;
        }
    }
}
