package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

import java.util.List;

/**
 * Import apps into the apps page.
 */
public class IImportAppContract {
    /**
     * Package-private view side of the import contract.
     */
    interface View extends BaseView<Presenter> {

        /**
         * Callback when importing apps is completed.
         *
         * @param appModelList list of imported apps
         */
        void onImportCompleted(List<AppModel> appModelList);
    }

    /**
     * Package-private presenter side of the import contract.
     */
    interface Presenter extends BasePresenter {

        /**
         * Add list of imported apps
         * @param appModelList list of apps selected by user.
         */
        void addApps(List<AppModel> appModelList);
    }
}
