/*
 * Runs the setup-wizard PIN step: a PIN is entered, then entered again to confirm, and a match is
 * hashed. After that, a save chain runs in order. saveDefaultProfile adds a user and makes it
 * current, insertAllowlistApps stores that user's default allow list, and saveHashPw stores the
 * hash and opens the next screen. The instance fields are shared by these steps. start must be
 * called after attachView, because it writes to the view straight away. checkPinCode must reach a
 * match before saveHashPw runs, or the empty hash set by start is what gets saved.
 */
package com.sec.android.app.torverel.parentalcontrol.setupwizard.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.apps.domain.InsertApps;
import com.sec.android.app.torverel.data.parentalcontrol.SetupWizardRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.PinCodeRepository;
import com.sec.android.app.torverel.parentalcontrol.common.domain.AddUser;
import com.sec.android.app.torverel.parentalcontrol.common.domain.SetPinCode;
import com.sec.android.app.torverel.parentalcontrol.common.utils.BCrypt;
import com.sec.android.app.torverel.parentalcontrol.common.utils.ProfileUtils;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.data.PreferenceRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

public class SetupWizardPinPresenter implements ISetupWizardPinContract.Presenter {
    private static final String TAG = SetupWizardPinPresenter.class.getSimpleName();
    @NonNull
    private final UseCaseHandler mUseCaseHandler;
    @NonNull
    private final UserRepository mUserRepository;
    @NonNull
    private final SetupWizardRepository mSetupWizardRepository;
    @NonNull
    private final AppsRepository mAppsRepository;
    @NonNull
    private final PinCodeRepository mPinCodeRepository;
    /**
     * Filled in by start's provision callback and read only when saveHashPw succeeds. If the
     * callback has not come back yet, or has failed, this still holds its earlier value, which is
     * 0 on a new instance.
     */
    private int mProvision;
    /**
     * Entry stage: 0 means waiting for the first entry, 1 means waiting for the confirmation, and
     * 2 means confirming again after a mismatch. The value is passed straight to showDescription,
     * and checkPinCode ignores any other value.
     */
    private int mState = 0;
    /**
     * First entry. It is kept through mismatches so every retry is compared with it, and it is
     * overwritten only when the stage goes back to 0.
     */
    private String mInputPinCode;
    /**
     * Set to a hash only on a confirmed match. start resets it.
     */
    private String mHashPw;
    private ISetupWizardPinContract.View mView;

    public SetupWizardPinPresenter(@NonNull UseCaseHandler useCaseHandler,
                                   @NonNull UserRepository userRepository, @NonNull SetupWizardRepository setupWizardRepository,
                                   @NonNull AppsRepository appsRepository, @NonNull PinCodeRepository pinCodeRepository,
                                   @NonNull PreferenceRepository preferenceRepository) {
        // Each dependency is checked as it is stored, so a null fails while the presenter is being
        // built and not later inside an async callback.
        Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        mUseCaseHandler = useCaseHandler;
        Preconditions.checkNotNull(userRepository, "userRepository can not be null");
        mUserRepository = userRepository;
        Preconditions.checkNotNull(setupWizardRepository, "setupWizardRepository can not be null");
        mSetupWizardRepository = setupWizardRepository;
        Preconditions.checkNotNull(appsRepository, "appsRepository can not be null");
        mAppsRepository = appsRepository;
        Preconditions.checkNotNull(pinCodeRepository, "PinCodeRepository can not be null");
        mPinCodeRepository = pinCodeRepository;
    }

    /**
     * Second step of the save chain. It moves on to saveHashPw whether or not the insert
     * succeeds, so an insert error is logged and setup still goes on.
     */
    private void insertAllowlistApps(int userId) {
        List allowListItem = ProfileUtils.getDefaultAllowAppList(userId);

        InsertApps useCase = new InsertApps(mAppsRepository);
        InsertApps.RequestData requestData = new InsertApps.RequestData(allowListItem);
        mUseCaseHandler.execute(useCase, requestData, new UseCase.UseCaseCallback<InsertApps.ResponseData>() {
            @Override
            public void onError(InsertApps.ResponseData responseData) {
                KidsLog.i(TAG, "insertAllowlistApps InsertApps error.");
                saveHashPw();
            }

            @Override
            public void onSuccess(InsertApps.ResponseData responseData) {
                saveHashPw();
            }
        });
    }

    @Override
    public void attachView(@NonNull ISetupWizardPinContract.View view) {
        Preconditions.checkNotNull(view, "view cannot be null!");
        mView = view;
        // Gives the view a reference back to this presenter so it can send PIN input to it.
        mView.setPresenter(this);
    }

    @Override
    public void checkPinCode(String pinCode) {
        // Worked example: "1234" is stored and the stage becomes 1. "1243" does not match, so the
        // stage becomes 2 and description 2 is shown. "1234" then matches, so the PIN is hashed
        // and pinConfirmed is called. The stage stays at 1 or 2 after a match, so a later matching
        // call hashes again.
        if (mState == 0) {
            mInputPinCode = pinCode;
            mState = 1;
            mView.showDescription(1);
        } else if (mState == 1 || mState == 2) {
            if (mInputPinCode.equals(pinCode)) {
                // Only the hash is kept for saving. The plain first entry stays in memory in
                // mInputPinCode.
                mHashPw = BCrypt.hashpwForPin(mInputPinCode);
                mView.pinConfirmed();
            } else {
                mState = 2;
                mView.showDescription(2);
            }
        }
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void saveDefaultProfile() {
        // First step of the save chain. If AddUser fails, the chain stops there: no allow list or
        // PIN is saved and the view is not moved on.
        mUseCaseHandler.execute(new AddUser(mUserRepository, mSetupWizardRepository, mAppsRepository), new AddUser.RequestData(1),
                new UseCase.UseCaseCallback<AddUser.ResponseData>() {
                    @Override
                    public void onError(AddUser.ResponseData responseData) {
                        KidsLog.i(TAG, "saveDefaultProfile AddUser error.");
                    }

                    @Override
                    public void onSuccess(AddUser.ResponseData responseData) {
                        UserInfo user = responseData.getUser();
                        // The new user is made current before the next steps run, so anything that
                        // later reads the current user sees this profile.
                        CurrentUserMgr.getInstance().setCurrentUser(user, true);
                        // Passes the new user's id, so the default allow list is built and
                        // inserted for that user.
                        insertAllowlistApps(user.getId());
                    }
                });
    }

    @Override
    public void saveHashPw() {
        // Saves whatever mHashPw holds now, which is the hash from the most recent matching
        // checkPinCode.
        mUseCaseHandler.execute(new SetPinCode(mPinCodeRepository), new SetPinCode.RequestData(mHashPw),
                new UseCase.UseCaseCallback<SetPinCode.ResponseData>() {
                    @Override
                    public void onError(SetPinCode.ResponseData responseData) {
                        KidsLog.i(TAG, "saveHashPw SetPinCode error.");
                    }

                    @Override
                    public void onSuccess(SetPinCode.ResponseData responseData) {
                        // The callback can arrive after detachView has cleared the view, so
                        // navigation is skipped in that case.
                        if (mView != null) {
                            // A provision value above 1 leads to the profile chooser. Values of 1
                            // or less, including the initial 0, lead to the main screen.
                            if (mProvision > 1) {
                                mView.showProfileChooser();
                            } else {
                                mView.showTorveRel();
                            }
                        }
                    }
                });
    }

    @Override
    public void start() {
        // Resetting here means that reopening the step starts the two-entry flow over from the
        // first entry.
        mState = 0;
        mHashPw = "";

        mView.showDescription(0);
        // The provision is fetched asynchronously and is only stored on success. An error just
        // leaves mProvision as it was.
        CurrentUserMgr.getInstance().getProvision(new CurrentUserMgr.CurrentUserCallback() {
            @Override
            public void onError() {
                KidsLog.i(TAG, "start getProvision error.");
            }

            @Override
            public void onSuccess(int provision) {
                mProvision = provision;
            }
        });
    }
}
