/*
 * Pairs a view and a presenter for choosing a folder to import from. Here albums are opened by
 * MediaPath, and the view shows the album list or the media under a chosen path.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui;

import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;
import com.sec.garririo.utils.MediaPath;

import java.util.List;

/**
 * Select Folder to Import.
 */
public class IImportMediaFolderContract {
    interface View extends BaseView<Presenter> {
        void showAlbums(List<AlbumModel> albums);
        void showMediasInAlbum(MediaPath mediaPath);
    }

    interface Presenter extends BasePresenter{
        void loadAlbums();
        void openAlbum(MediaPath mediaPath);
    }
}
