/*
 * Declares the creation card's presenter, which loads creations given a size and a sort flag, and
 * its view, which shows a CreationModel list or an empty state.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import com.sec.garririo.domain.dto.CreationModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

import java.util.List;

/**
 * Contract interface for creation card
 */
public class ICreationCardContract {
    interface Presenter extends BasePresenter {
        void loadCreations(int size, boolean isSort);
    }

    interface View extends BaseView<Presenter> {
        void showCreations(List<CreationModel> creations);

        void showEmptyView();
    }
}
