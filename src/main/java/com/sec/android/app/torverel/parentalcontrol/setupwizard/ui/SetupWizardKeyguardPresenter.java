/*
 * Creates the default profile at the end of the setup wizard keyguard step and fills in its
 * allowed apps. saveDefaultProfile runs AddUser on the use-case handler; on success the returned
 * user is made current and insertAllowlistApps runs InsertApps with the default allow-list for
 * that user's id. The view's onSaveCompleted fires once that insert ends, whether it succeeded or
 * not. If AddUser fails, the error is only logged and the view is not called, so onSaveCompleted
 * is reached only after a successful add.
 */
package com.sec.android.app.torverel.parentalcontrol.setupwizard.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.apps.domain.InsertApps;
import com.sec.android.app.torverel.data.parentalcontrol.SetupWizardRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.android.app.torverel.parentalcontrol.common.domain.AddUser;
import com.sec.android.app.torverel.parentalcontrol.common.utils.ProfileUtils;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

public class SetupWizardKeyguardPresenter implements ISetupWizardKeyguardContract.Presenter {

    private static final String TAG = SetupWizardKeyguardPresenter.class.getSimpleName();

    private final ISetupWizardKeyguardContract.View mView;
    private final UserRepository mUserRepository;
    private final SetupWizardRepository mSetupWizardRepository;
    private final AppsRepository mAppsRepository;
    private final UseCaseHandler mUseCaseHandler;

    /**
     * Each dependency is checked for null before it is stored, and the view is given this
     * presenter so its calls come back here.
     */
    public SetupWizardKeyguardPresenter(@NonNull UseCaseHandler useCaseHandler,
            @NonNull ISetupWizardKeyguardContract.View view, @NonNull UserRepository userRepository,
            @NonNull SetupWizardRepository setupWizardRepository, @NonNull AppsRepository appsRepository) {
        Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        mUseCaseHandler = useCaseHandler;
        Preconditions.checkNotNull(view, "ISetupWizardKeyguardContract.View can not be null");
        mView = view;
        mView.setPresenter(this);
        Preconditions.checkNotNull(userRepository, "userRepository can not be null");
        mUserRepository = userRepository;
        Preconditions.checkNotNull(setupWizardRepository, "setupWizardRepository can not be null");
        mSetupWizardRepository = setupWizardRepository;
        Preconditions.checkNotNull(appsRepository, "appsRepository can not be null");
        mAppsRepository = appsRepository;
    }

    /**
     * Nothing is loaded on start; work begins only when the view calls saveDefaultProfile.
     */
    @Override
    public void start() {
    }

    /**
     * Called only from AddUser's success callback, so the allow-list is inserted after the user
     * exists. The package list comes from ProfileUtils for this user id and is handed to
     * InsertApps on the same handler.
     */
    private void insertAllowlistApps(int userId) {
        List packageInfoList = null;

        if (mView != null) {
            packageInfoList = ProfileUtils.getDefaultAllowAppList(userId);
        }

        InsertApps insertApps = new InsertApps(mAppsRepository);
        InsertApps.RequestData requestData = new InsertApps.RequestData(packageInfoList);

        // The view is notified on success; an insert error is logged and the view is still
        // notified so setup does not wait.
        mUseCaseHandler.execute(insertApps, requestData, new UseCase.UseCaseCallback<InsertApps.ResponseData>() {
            @Override
            public void onSuccess(InsertApps.ResponseData response) {
                if (mView != null) {
                    mView.onSaveCompleted();
                }
            }

            @Override
            public void onError(InsertApps.ResponseData response) {
                KidsLog.i(TAG, "insertAllowlistApps InsertApps error.");
                if (mView != null) {
                    mView.onSaveCompleted();
                }
            }
        });
    }

    @Override
    public void saveDefaultProfile() {

        AddUser addUser = new AddUser(mUserRepository, mSetupWizardRepository, mAppsRepository);
        AddUser.RequestData requestData = new AddUser.RequestData(1);

        // The two use cases are chained through this callback rather than run side by side,
        // because the insert needs the id of the user that AddUser returns.
        mUseCaseHandler.execute(addUser, requestData, new UseCase.UseCaseCallback<AddUser.ResponseData>() {
            @Override
            public void onSuccess(AddUser.ResponseData response) {
                UserInfo userInfo = response.getUser();
                // The new user becomes current before the allow-list insert starts.
                CurrentUserMgr.getInstance().setCurrentUser(userInfo, true);
                // The id read from the returned UserInfo keys the default allow-list that is built
                // and inserted.
                insertAllowlistApps(userInfo.getId());
            }

            @Override
            public void onError(AddUser.ResponseData response) {
                // Only logged: no retry is made and the view is not notified on this path.
                KidsLog.i(TAG, "saveDefaultProfile AddUser error.");
            }
        });
    }
}
