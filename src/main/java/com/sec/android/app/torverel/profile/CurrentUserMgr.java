/*
 * Keeps one lazily created instance that caches the active user profile, backed by user and setup
 * wizard repositories over the Room database's DAOs. Lookups run as use cases through
 * UseCaseHandler and report back through CurrentUserCallback. getActiveProfile answers from the
 * cache, or loads and caches the active user, and reports id 0 when none is found or the load
 * fails. setCurrentUser replaces the cache, updates the theme and can persist the choice. The
 * daily screen time limit is derived from the cached user.
 */
package com.sec.android.app.torverel.profile;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.data.parentalcontrol.SetupWizardRepository;
import com.sec.android.app.torverel.data.parentalcontrol.SetupWizardRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.profile.domain.ChangeUser;
import com.sec.android.app.torverel.profile.domain.GetActiveUser;
import com.sec.android.app.torverel.profile.domain.GetSetupWizard;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.SetupWizardModel;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

import java.time.DayOfWeek;

public class CurrentUserMgr {
    private static final String TAG = CurrentUserMgr.class.getSimpleName();
    private final UseCaseHandler mUseCaseHandler;
    /**
     * volatile makes the instance assigned inside the synchronized block visible to threads that
     * read it without the lock in getInstance.
     */
    private static volatile CurrentUserMgr sInstance = null;
    private final SetupWizardRepository mSetupWizardRepository;
    private final UserRepository mUserRepository;

    private UserInfo mCurrentUser;

    /**
     * Both repositories wrap DAOs from the same database instance, which is obtained from the
     * device's application context.
     */
    private CurrentUserMgr() {
        Context context = AndroidDevice.getInstance().getContext();

        KidsLog.d(TAG, "context is : " + context);
        KidsLog.d(TAG, "setupwizard DAO : " + ParentalControlDatabase.getInstance(context).getSetupWizardDao());
        KidsLog.d(TAG, "user DAO : " + ParentalControlDatabase.getInstance(context).getUserDao());

        mUseCaseHandler = UseCaseHandler.getInstance();
        mSetupWizardRepository =
                new SetupWizardRepository(new SetupWizardRoomLocalSource(
                        ParentalControlDatabase.getInstance(context).getSetupWizardDao()));
        mUserRepository = new UserRepository(new UserRoomLocalSource(
                ParentalControlDatabase.getInstance(context).getUserDao()));
    }

    @Nullable
    public static CurrentUserMgr getInstance() {
        // Double-checked locking builds the instance at most once. If construction throws,
        // sInstance stays null, this call returns null, and the next call tries again, so callers
        // must handle null.
        if (sInstance == null) {
            synchronized (CurrentUserMgr.class) {
                if (sInstance == null) {
                    try {
                        CurrentUserMgr instance = new CurrentUserMgr();
                        sInstance = instance;
                    } catch (Exception e) {
                        KidsLog.w(TAG, "Failed to create CurrentUserMgr");
                        return null;
                    }
                }
            }
        }
        return sInstance;
    }

    public void getActiveProfile(@NonNull CurrentUserCallback callback) {
        // Defaults to allowing the cloud lookup. getCurrentUser uses the two-argument form with
        // false instead.
        getActiveProfile(callback, true);
    }

    public void getActiveProfile(@NonNull CurrentUserCallback callback, boolean useCloud) {
        // A cached user answers at once, inside this call, without running a use case.
        if (mCurrentUser != null) {
            callback.onSuccess(mCurrentUser.getId());
        } else {
            mUseCaseHandler.execute(new GetActiveUser(mSetupWizardRepository, mUserRepository),
                    null, new UseCase.UseCaseCallback<GetActiveUser.ResponseData>() {
                        @Override
                        public void onError(GetActiveUser.ResponseData requestData) {
                            // Load failure is reported as id 0 through onSuccess, not through
                            // onError, so callers read 0 as "no active user".
                            callback.onSuccess(0);
                        }

                        @Override
                        public void onSuccess(GetActiveUser.ResponseData requestData) {
                            if (requestData.getActiveUser() != null) {
                                // The false flag caches the user and updates the theme without
                                // writing the active profile back to storage.
                                setCurrentUser(requestData.getActiveUser(), false);
                                callback.onSuccess(getCurrentUser().getId());
                            } else {
                                callback.onSuccess(0);
                            }
                        }
                    }, useCloud);
        }
    }

    @NonNull
    public UserInfo getCurrentUser() {

        // Get CurrentUser if it is null
        if (mCurrentUser == null) {
            // With an empty cache, this starts a load that does not use the cloud. The following
            // read is non-null only if that load filled mCurrentUser before returning; otherwise
            // checkNotNull throws.
            getActiveProfile(new CurrentUserCallback() {
                @Override
                public void onSuccess(int userId) {
                    KidsLog.i(TAG, "get CurrentUserInfo again : " + userId);
                }

                @Override
                public void onError() {
                    KidsLog.i(TAG, "Fail to get CurrentUserInfo");
                }
            }, false);
        }
        UserInfo currentUser = mCurrentUser;
        Preconditions.checkNotNull(currentUser);
        return currentUser;
    }

    public void getProvision(@NonNull CurrentUserCallback callback) {
        // No cache is used, so each call queries the setup wizard again. The device provision
        // value is passed to onSuccess in place of a user id.
        mUseCaseHandler.execute(new GetSetupWizard(mSetupWizardRepository, mUserRepository),
                null, new UseCase.UseCaseCallback<GetSetupWizard.ResponseData>() {
                    @Override
                    public void onError(GetSetupWizard.ResponseData requestData) {
                        callback.onError();
                    }

                    @Override
                    public void onSuccess(GetSetupWizard.ResponseData requestData) {
                        SetupWizardModel setupWizardModel = requestData.getSetupWizardModel();
                        callback.onSuccess(setupWizardModel.getDeviceProvision());
                    }
                }, false);
    }

    public int getSelectedDayScreenTime(UserInfo currentUser, DayOfWeek dayOfWeek) {
        // Screen time type 0 applies one limit to every day; any other type uses the per-day
        // limit. For example, type 0 with an everyday limit of 120 returns 120 for any day.
        if (currentUser.getScreenTimeType() == 0) {
            return currentUser.getEverydayTimeLimit();
        }
        return currentUser.getDayOfWeekTimeLimit(dayOfWeek);
    }

    public int getTodayScreenTime() {
        return getTodayScreenTime(getCurrentUser());
    }

    public int getTodayScreenTime(UserInfo currentUser) {
        // The current day comes from DateUtils, so the result can change across midnight for the
        // same user.
        return getSelectedDayScreenTime(currentUser, DateUtils.getTodayDayOfWeek());
    }

    public void setCurrentUser(UserInfo currentUser, boolean needToChangeActiveProfile) {
        mCurrentUser = currentUser;
        // The theme follows the user on every call, even when the same user is set again.
        ThemeManager.getInstance().updateTheme(mCurrentUser.getTheme());
        if (needToChangeActiveProfile) {
            // The active profile is persisted only when the flag is true. A failure is only
            // logged, and the new user stays cached.
            mUseCaseHandler.execute(new ChangeUser(mSetupWizardRepository),
                    new ChangeUser.RequestData(mCurrentUser.getId()),
                    new UseCase.UseCaseCallback<ChangeUser.ResponseData>() {
                        @Override
                        public void onError(ChangeUser.ResponseData requestData) {
                            KidsLog.i(TAG, "Fail to change active profile");
                        }

                        @Override
                        public void onSuccess(ChangeUser.ResponseData requestData) {
                        }
                    });
        }
    }

    /**
     * onSuccess carries a user id from getActiveProfile, or the device provision value from
     * getProvision.
     */
    public interface CurrentUserCallback {
        void onSuccess(int userId);

        void onError();
    }
}
