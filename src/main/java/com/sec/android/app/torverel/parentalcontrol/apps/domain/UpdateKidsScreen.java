/*
 * Applies a theme change and/or a new app order for the current user, then reports success only if
 * every requested part succeeded. RequestData decides which parts run: a non-null app list adds
 * BY_APP_ORDER and a non-null theme adds BY_THEME. executeUseCase reads the user from
 * CurrentUserMgr and runs the theme update before the app update. It then hands a ResponseData
 * holding both flags to onSuccess or onError. A part that was not requested counts as succeeded.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

import java.util.EnumSet;
import java.util.List;

public class UpdateKidsScreen extends UseCase<
        UpdateKidsScreen.RequestData, UpdateKidsScreen.ResponseData> {

    private final AppsRepository mAppsRepository;
    private final UserRepository mUserRepository;

    public UpdateKidsScreen(@NonNull AppsRepository appsRepository, @NonNull UserRepository userRepository) {
        Preconditions.checkNotNull(appsRepository, "appsRepository cannot be null!");
        mAppsRepository = appsRepository;
        Preconditions.checkNotNull(userRepository, "userRepository cannot be null!");
        mUserRepository = userRepository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        UserInfo currentUser = CurrentUserMgr.getInstance().getCurrentUser();

        boolean themeUpdateResult = true;
        // The theme step does not gate the app step: if the theme update fails, the app order is
        // still written.
        if (requestData.getUpdateOption().contains(UPDATE_OPTION.BY_THEME)) {
            themeUpdateResult = updateTheme(currentUser, requestData.getTheme());
        }

        boolean appsUpdateResult = true;
        if (requestData.getUpdateOption().contains(UPDATE_OPTION.BY_APP_ORDER)) {
            appsUpdateResult = updateApps(currentUser.getId(), requestData.getAppModelList());
        }

        ResponseData responseData = new ResponseData(appsUpdateResult, themeUpdateResult);

        // Example: only a theme is requested and updateUser returns 0, so the response is (apps
        // true, theme false) and onError fires.
        if (appsUpdateResult && themeUpdateResult) {
            getUseCaseCallback().onSuccess(responseData);
        } else {
            getUseCaseCallback().onError(responseData);
        }
    }


    /**
     * The theme is set on the given user object before it is persisted. The user is handed back to
     * CurrentUserMgr only when updateUser reports more than zero rows.
     */
    private boolean updateTheme(UserInfo currentUser, String theme) {
        currentUser.setTheme(theme);
        int result = mUserRepository.updateUser(currentUser);
        if (result > 0) {
            CurrentUserMgr.getInstance().setCurrentUser(currentUser, false);
            return true;
        }
        return false;
    }


    /**
     * The stored order is replaced by deleting every row for the user and then inserting the list.
     * Any result above -1 counts as success, so deleting zero rows is fine. An empty or null list
     * skips the insert and leaves the user with no stored apps.
     */
    private boolean updateApps(int userId, List<AppModel> appModelList) {
        int result = mAppsRepository.deleteBy(userId);
        if (result > -1) {
            if (appModelList != null && !appModelList.isEmpty()) {
                result = mAppsRepository.insert(appModelList);
            }
            if (result > -1) {
                return true;
            }
        }
        return false;
    }

    private enum UPDATE_OPTION {BY_APP_ORDER, BY_THEME}

    public static final class RequestData implements UseCase.RequestData {
        private final List<AppModel> mAppList;
        private final EnumSet<UPDATE_OPTION> mUpdateOption;
        private final String mTheme;

        /**
         * An empty list still sets BY_APP_ORDER and clears the stored apps. Passing null for both
         * yields no options, and executeUseCase reports success without touching storage.
         */
        public RequestData(List<AppModel> appList, String theme) {
            mAppList = appList;
            mTheme = theme;
            mUpdateOption = EnumSet.noneOf(UPDATE_OPTION.class);
            if (mAppList != null) {
                mUpdateOption.add(UPDATE_OPTION.BY_APP_ORDER);
            }
            if (mTheme != null) {
                mUpdateOption.add(UPDATE_OPTION.BY_THEME);
            }
        }

        public List<AppModel> getAppModelList() {
            return mAppList;
        }

        public String getTheme() {
            return mTheme;
        }

        public EnumSet<UPDATE_OPTION> getUpdateOption() {
            return mUpdateOption;
        }
    }

    /**
     * Each flag is true when its part succeeded or was not requested.
     */
    public static final class ResponseData implements UseCase.ResponseData {

        final boolean mAppsResult;
        final boolean mThemeResult;

        public ResponseData(boolean appsResult, boolean themeResult) {
            mAppsResult = appsResult;
            mThemeResult = themeResult;
        }

        public boolean getAppsResult() {
            return mAppsResult;
        }

        public boolean getThemeResult() {
            return mThemeResult;
        }
    }
}
