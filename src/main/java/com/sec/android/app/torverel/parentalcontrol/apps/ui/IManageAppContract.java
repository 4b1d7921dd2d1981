/*
 * Declares the contract between the app management screen and its presenter. The view shows the
 * app list or opens the add and reorder screens. The presenter handles add, reorder, load and
 * delete requests, and is bound by attachView and released by detachView.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

import java.util.List;

public class IManageAppContract {

    interface View extends BaseView<Presenter> {
       void showAddApps();
       void showChangeOrder();
       void showApps(List<AppModel> apps);
       void refreshAppList();
    }

    interface Presenter extends BasePresenter {
        void addApps();
        void changeOrder();
        void loadApps();
        void deleteApps(List<String> paths);
        void attachView(View apps);
        void detachView();
    }
}
