/*
 * Pairs a view and a presenter for managing media files. loadMedias takes a path plus refresh and
 * scan flags, and deleteMedias takes a chosen list. The view shows the list, opens album adding
 * and is told when deletion completes.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui;

import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;
import com.sec.garririo.utils.MediaPath;

import java.util.List;

/**
 * Manage Media Files Contract
 */
public class IManageMediaContract {
    interface View extends BaseView<Presenter> {

        void showMedias(List<MediaModel> mMediaList);
        void showAddAlbums();
        void onDeleteCompleted();
    }

    interface Presenter extends BasePresenter{
        void loadMedias(MediaPath mediaPath, boolean isRefresh, boolean needScan);
        void addAlbums();
        void deleteMedias(List<MediaModel> mediaModels);
    }
}
