package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

import java.util.List;

/**
 * Edit Apps Page
 */
public class IEditAppContract {
    /**
     * Package-private, so only classes in this package can implement the edit page presenter.
     */
    interface Presenter extends BasePresenter {

        /**
         * Add apps to the edit page.
         */
        void addApps();

        /**
         * Update app info after editing apps page by user.
         *
         * @param appDataList The updated list of app data.
         */
        void updateAppsInfo(List<AppModel> appDataList, String currentUserId);
    }

    /**
     * Package-private view side of the edit page contract.
     */
    interface View extends BaseView<Presenter> {

        /**
         * Callback on edit apps page is completed.
         *
         * @param isFirstTime Is the first time to set apps page.
         * @param appDataList The updated list of app data.
         */
        void onEditCompleted(boolean isFirstTime, List<BaseModel> appDataList);

        /**
         * Show add apps page for user to select apps.
         */
        void showAddApps();

        /**
         * Show apps to be edited on the page.
         *
         * @param appDataList The list of app data.
         */
        void showApps(List<AppModel> appDataList);
    }
}
