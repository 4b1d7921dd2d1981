/*
 * Pairs a view with its presenter. The presenter loads creations with an SD card mount flag and
 * deletes a single media path. The view receives the list and a plain delete-finished callback.
 */
package com.sec.android.app.torverel.parentalcontrol.creations.ui;

import com.sec.garririo.domain.dto.CreationModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;
import com.sec.garririo.utils.MediaPath;

import java.util.List;

public interface ICreationDetailContract {
    interface View extends BaseView<Presenter> {
        void showCreations(List<CreationModel> items);
        void onDeleteCompleted();
    }

    interface Presenter extends BasePresenter {
        void loadCreations(boolean sdCardMounted);
        void deleteCreation(MediaPath mediaPath);
    }
}
