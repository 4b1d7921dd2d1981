package com.sec.android.app.torverel.parentalcontrol.music.ui;

import com.sec.android.app.torverel.parentalcontrol.common.data.CategoryModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

import java.util.List;

public interface IMusicCategoryContract {

    /**
     * loadCategory takes a MusicConstant.Type value. GetCategoryData builds category rows only for
     * ALBUM, ARTIST and FOLDER, and any other type gives null rows.
     */
    interface Presenter extends BasePresenter {
        /**
         * Load category data
         *
         * @param type track, album, artist, folder
         */
        void loadCategory(int type);

        /**
         * Open track list by category
         *
         * @param category track, album, artist, folder
         */
        void openTrackList(CategoryModel category);

        /**
         * Open Search screen
         */
        void searchMusic();
    }

    /**
     * showTrackList receives the same CategoryModel the presenter was given in openTrackList.
     */
    interface View extends BaseView<Presenter> {

        /**
         * Update category list
         *
         * @param categoryList category of track
         */
        void updateCategory(List<CategoryModel> categoryList);

        /**
         * Open track list by category
         *
         * @param category track, album, artist, folder
         */
        void showTrackList(CategoryModel category);

        /**
         * Open Search screen
         */
        void showSearchMusic();
    }
}
