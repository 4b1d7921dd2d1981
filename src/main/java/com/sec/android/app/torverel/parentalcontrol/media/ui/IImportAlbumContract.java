/*
 * Pairs a view and a presenter for choosing albums to import. The presenter loads albums, opens
 * one and adds a chosen list, with attach and detach for its view. The view shows albums or a
 * path's media and is told the kid id and overlay flag when import completes.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui;

import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;
import com.sec.garririo.utils.MediaPath;

import java.util.List;

/**
 * Album Restriction Contract
 */
public class IImportAlbumContract {
    interface View extends BaseView<Presenter> {
        void showAlbums(List<AlbumModel> albums);
        void showMediasInAlbum(MediaPath mediaPath);
        void onImportCompleted(int kidId, boolean overlay);
    }

    interface Presenter extends BasePresenter{
        void attachView(View view);
        void detachView();

        void loadAlbums();
        void openAlbum(AlbumModel albumModel);
        void addAlbums(List<AlbumModel> albums);
    }
}
