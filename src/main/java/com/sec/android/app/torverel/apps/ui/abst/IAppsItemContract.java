/*
 * Pairs the view and presenter of a single app tile. The presenter holds the tile's AppModel,
 * checks preconditions and handles clicks and relaunches. The view shows the resulting dialogs,
 * permission requests, launches, unpack animation and click sound.
 */
package com.sec.android.app.torverel.apps.ui.abst;

import android.content.Context;

import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

public interface IAppsItemContract {
    interface View extends BaseView<Presenter> {
        void showUninstallSamsungKidsPlusDialog(String packageName);
        void showReinstallDialog(String name, String version);
        void showUpdateNativeAppDialog();
        void startRequestPermissionsActivity(String[] permissions, int requsetId);
        void launchApp(AppModel app);
        void startActivityAgain(AppModel app);
        void installStubApp();
        void playUnpackAnimation();
        void playClickSound();
    }

    interface Presenter extends BasePresenter {
        void doClickEvent();
        void startActivityAfterLoadApps(String reason);
        boolean isDeepLinkStubApp();
        void startActivityAfterUpdateComponent(String name, String reason);
        void retryLaunchingApp(Context context, AppModel appModel);
        void setAppItemData(AppModel appModel);
        AppModel getAppItem();
        boolean checkPreConditions(Context context, String scope);
    }
}
