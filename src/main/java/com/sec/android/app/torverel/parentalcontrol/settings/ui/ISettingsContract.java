/*
 * Contract between the settings screen and its presenter. The view offers the screens and dialogs
 * to open, an update badge, and a storage-location spinner and summary. The presenter takes the
 * user's selections, update checks and storage-location reads and writes, and reports whether a
 * PIN is set.
 */
package com.sec.android.app.torverel.parentalcontrol.settings.ui;

import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

public interface ISettingsContract {
    interface View extends BaseView<Presenter> {
        void showChangePin();

        void showResetConfirmDialog();

        void showCustomInfo();

        void showLockTypeMenu();

        void setCheckUpdateBadge(boolean updateExist);

        /**
         * Takes a spinner position, while setStorageSummary takes a storage-location value.
         */
        void initStorageSpinner(int index);

        void setStorageSummary(int storageLocation);

        void showAboutTorveRel();

        void showContactUs();
    }

    interface Presenter extends BasePresenter {
        void attachView(View view);

        void detachView();

        void selectChangePin();

        void selectReset();

        void selectCustomInfo();

        void selectLockType();

        void checkUpdate();

        void updateStorageLocation(int storageLocation);

        void getStorageLocation();

        void selectAboutTorveRel();

        void selectContactUs();

        boolean hasPinCode();
    }
}
