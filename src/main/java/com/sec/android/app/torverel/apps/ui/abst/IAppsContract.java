/*
 * Pairs the view and presenter of the apps screen. The view renders the app list and the
 * animations and page moves it is asked for. The presenter loads and edits that list, reacts to
 * package changes and the Home and back keys, and tracks whether the content page is available.
 */
package com.sec.android.app.torverel.apps.ui.abst;

import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

import java.util.List;

public interface IAppsContract {
    interface View extends BaseView<Presenter> {
        void showApps(List<BaseModel> apps);
        void moveToFirstPage();
        void onBackPressed();
        void startDownloadApp(String packageName);
        void startCrocroAnimation(boolean show);
        void updateContentPageIcon(boolean isAvailable);
    }

    interface Presenter extends BasePresenter {
        void resume();

        /**
         * Called when the activity has detected the user's press of the key Home.
         */
        void onHomePressed();

        /**
         * Called when the activity has detected the user's press of the back key.
         */
        void onBackPressed();

        /**
         * Binds the view the presenter works with; detachView is the counterpart that releases it.
         */
        void attachView(View view, boolean isFirstLaunch);

        void refreshAppsView();

        void detachView();

        void loadAppList(int start, boolean enabled);

        List<BaseModel> getAppList();

        void insertOrUpdateApp(String packageName);

        void deleteApp(String packageName);

        void updateApp(String packageName, String className);

        void updateSandBoxAllowedApps();

        void updateEditedApps(List<BaseModel> currentAdaptersAppList);

        void updateContentApp();

        /**
         * The app-list-updated flag is written and read through this pair of methods.
         */
        void setAppListUpdated(boolean isAvailable);

        boolean getAppListUpdated();

        void initSandBox();

        void unInitSandBox();

        boolean isContentPageAvailable();

        boolean getContentPageAvailable();
    }
}
