/*
 * Pairs a view and a presenter for picking single media files to import. The presenter loads a
 * path's media and adds chosen items. The view shows or updates them and receives the kid id once
 * import completes.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui;

import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;
import com.sec.garririo.utils.MediaPath;

import java.util.List;

/**
 * Select specific Media File to Import.
 */
public class IImportMediaFileContract {
    interface View extends BaseView<Presenter> {
        void showMedias(List<MediaModel> mediaModels);
        void updateMedias(MediaPath mediaPath);
        void onImportCompleted(int kidId);
    }

    interface Presenter extends BasePresenter{
        void loadMedias(MediaPath mediaPath);
        void addMedias(List<MediaModel> mediaModels);
    }
}
