/*
 * Pairs a view and a presenter for managing albums. The presenter loads and opens albums, starts
 * adding, and takes a chosen list to delete, with attach and detach for its view. The view shows
 * the results and is told when deletion completes.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui;

import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

import java.util.List;

/**
 * Album Management Contract
 */
public class IManageAlbumContract {
    interface View extends BaseView<Presenter> {
        void showAlbums(List<AlbumModel> albums);
        void showMediasInAlbum(AlbumModel album);
        void showAddAlbums();
        void onDeleteCompleted();
    }

    interface Presenter extends BasePresenter{
        void attachView(View view);
        void detachView();

        void loadAlbums();
        void openAlbum(AlbumModel albumModel);
        void addAlbums();
        void deleteAlbums(List<AlbumModel> albums);
    }
}
