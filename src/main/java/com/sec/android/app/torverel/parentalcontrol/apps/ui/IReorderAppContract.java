/*
 * Declares the contract for a reorder screen. The presenter receives the reordered list through
 * updateAppsInfo, and the view shows apps and is told when reordering is done.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

import java.util.List;

public class IReorderAppContract {
    interface View extends BaseView<Presenter> {
        void showApps(List<AppModel> images);
        void onReorderCompleted();
    }

    interface Presenter extends BasePresenter {
        void updateAppsInfo(List<AppModel> list);
    }
}
