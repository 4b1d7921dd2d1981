/*
 * Pairs a view with its presenter for batch work. The presenter loads creations with an SD card
 * mount flag, deletes several media paths at once, and binds or unbinds its view. The view
 * receives the list and the number of deleted items.
 */
package com.sec.android.app.torverel.parentalcontrol.creations.ui;

import com.sec.garririo.domain.dto.CreationModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;
import com.sec.garririo.utils.MediaPath;

import java.util.List;

public interface IManageCreationContract {
    interface View extends BaseView<Presenter> {
        void showCreations(List<CreationModel> items);
        void onDeleteCompleted(int numberOfItems);
    }

    interface Presenter extends BasePresenter{
        void loadCreations(boolean sdCardMounted);

        void deleteCreations(List<MediaPath> itemUriList);

        void attachView(View view);

        void detachView();
    }
}
