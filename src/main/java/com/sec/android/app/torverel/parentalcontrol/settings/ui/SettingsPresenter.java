/*
 * Sits between the settings fragment and the data layer. Each select method passes straight back
 * to the matching show method on the view. The update flag, PIN lookup and user update run as use
 * cases through the shared UseCaseHandler. attachView must run first, since it also hands this
 * presenter to the view, and most methods use mView without a null check; only the use case
 * callbacks check it, so a detached view is skipped.
 */
package com.sec.android.app.torverel.parentalcontrol.settings.ui;

import androidx.annotation.NonNull;

import java.util.Objects;

import com.sec.android.app.torverel.common.preference.GetStringPreference;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.PinCodeRepository;
import com.sec.android.app.torverel.parentalcontrol.common.domain.GetPinCode;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.android.app.torverel.profile.domain.UpdateUser;
import com.sec.garririo.data.PreferenceRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

/**
 * The SettingsPresenter implements ISettingsContract.Presenter to handle input from the SettingsFragment.<br>
 */
public class SettingsPresenter implements ISettingsContract.Presenter {
    private static final String TAG = "SettingsPresenter";

    private final UserRepository mUserRepository;
    private final PinCodeRepository mPinCodeRepository;
    private final PreferenceRepository mPreferenceRepository;
    private final UseCaseHandler mUseCaseHandler;

    private ISettingsContract.View mView;

    /**
     * Only the handler is null-checked; the repositories are stored as given and are used only
     * when their use cases run.
     */
    public SettingsPresenter(@NonNull UseCaseHandler useCaseHandler,
                             @NonNull UserRepository userRepository,
                             @NonNull PinCodeRepository pinCodeRepository,
                             @NonNull PreferenceRepository preferenceRepository) {
        mUseCaseHandler = Objects.requireNonNull(useCaseHandler, "useCaseHandler can not be null");
        mUserRepository = userRepository;
        mPinCodeRepository = pinCodeRepository;
        mPreferenceRepository = preferenceRepository;
    }

    @Override
    public void attachView(@NonNull ISettingsContract.View view) {
        // Links both directions at once: the view gets this presenter through setPresenter.
        mView = Objects.requireNonNull(view, "view cannot be null!");
        mView.setPresenter(this);
    }

    @Override
    public void checkUpdate() {
        // Reads the "need_to_update" string preference; the badge appears only when the value is
        // exactly "true", and errors leave the badge unchanged.
        GetStringPreference.RequestData requestData = new GetStringPreference.RequestData(null, "need_to_update");

        mUseCaseHandler.execute(new GetStringPreference(mPreferenceRepository), requestData, new UseCase.UseCaseCallback<GetStringPreference.ResponseData>() {
            @Override
            public void onError(GetStringPreference.ResponseData response) {

            }

            @Override
            public void onSuccess(GetStringPreference.ResponseData response) {
                if (mView != null) {
                    mView.setCheckUpdateBadge("true".equals(response.getResult()));
                }
            }
        });
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getStorageLocation() {
        UserInfo currentUser = CurrentUserMgr.getInstance().getCurrentUser();

        // Reads the location from the cached current user and hands it to the view, which attaches
        // the change listener and sets the summary.
        mView.initStorageSpinner(currentUser.getStorageLocation());
    }

    @Override
    public boolean hasPinCode() {
        // A one-element array lets the callback write a result that this method can read. The
        // method returns true only if onSuccess stored a non-null PIN before execute returned; an
        // error or a missing PIN gives false.
        final String[] result = {null};

        mUseCaseHandler.execute(new GetPinCode(mPinCodeRepository), null, new UseCase.UseCaseCallback<GetPinCode.ResponseData>() {
            @Override
            public void onError(GetPinCode.ResponseData response) {

            }

            @Override
            public void onSuccess(GetPinCode.ResponseData response) {
                result[0] = response.getPinCode();
            }
        }, false);

        return result[0] != null;
    }

    @Override
    public void selectAboutTorveRel() {
        mView.showAboutTorveRel();
    }

    @Override
    public void selectChangePin() {
        mView.showChangePin();
    }

    @Override
    public void selectContactUs() {
        mView.showContactUs();
    }

    @Override
    public void selectCustomInfo() {
        mView.showCustomInfo();
    }

    @Override
    public void selectLockType() {
        mView.showLockTypeMenu();
    }

    @Override
    public void selectReset() {
        mView.showResetConfirmDialog();
    }

    @Override
    public void start() {
        checkUpdate();
    }

    @Override
    public void updateStorageLocation(int storageLocation) {
        UserInfo userInfo = CurrentUserMgr.getInstance().getCurrentUser();

        // The cached current user object is changed before the update runs. On success it is
        // stored again as the current user, and the view's summary and dropdown move to the new
        // location; on error only a log line is written.
        userInfo.setStorageLocation(storageLocation);
        mUseCaseHandler.execute(new UpdateUser(mUserRepository), new UpdateUser.RequestData(userInfo), new UseCase.UseCaseCallback<UpdateUser.ResponseData>() {
            @Override
            public void onError(UpdateUser.ResponseData response) {
                KidsLog.i(TAG, "updateStorageLocation onError()");
            }

            @Override
            public void onSuccess(UpdateUser.ResponseData response) {
                CurrentUserMgr.getInstance().setCurrentUser(userInfo, false);

                if (mView != null) {
                    mView.setStorageSummary(storageLocation);
                }
            }
        });
    }
}
