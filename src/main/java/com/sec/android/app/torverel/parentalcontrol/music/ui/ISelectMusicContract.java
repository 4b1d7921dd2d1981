package com.sec.android.app.torverel.parentalcontrol.music.ui;

import com.sec.android.app.torverel.parentalcontrol.common.data.CategoryModel;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

import java.util.List;

public interface ISelectMusicContract {

    /**
     * loadUnAllowedMusic takes a MusicConstant.Type value. The category is used only for ALBUM,
     * ARTIST and FOLDER, and searchText may be null.
     */
    interface Presenter extends BasePresenter {
        /**
         * Attach the view
         *
         * @param view {@link View}
         */
        void attachView(View view);

        /**
         * Detach the view
         */
        void detachView();

        /**
         * Load the musics from mediastore
         * @param type track, album, artist, folder
         */
        void loadUnAllowedMusic(int type, CategoryModel category, String searchText);

        /**
         * Add musics to the kids
         *
         * @param musicList musics to be added
         */
        void addMusic(List<MediaModel> musicList);
    }

    /**
     * showMusicList gets the search text alongside the list so results can be matched to their
     * query. showLoadingDialog and dismissLoadingDialog are meant to bracket an import.
     */
    interface View extends BaseView<Presenter>  {
        /**
         * Show the musics
         *
         * @param musicList to show
         */
        void showMusicList(List<MediaModel> musicList, String searchText);

        /**
         * Notify for the musics imported
         *
         * @param addedCount number of added musics
         */
        void onImportCompleted(int addedCount);

        /**
         * Show the progress dialog when importing musics
         */
        void showLoadingDialog();

        /**
         * Dismiss the progress dialog when musics are imported
         */
        void dismissLoadingDialog();
    }
}
