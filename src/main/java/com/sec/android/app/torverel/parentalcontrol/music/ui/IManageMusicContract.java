package com.sec.android.app.torverel.parentalcontrol.music.ui;

import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

import java.util.List;

/**
 * Pairs the presenter and view of the allowed-music screen. The view is handed over through
 * attachView instead of a constructor, so the presenter can outlive it and be reattached after
 * detachView.
 */
public interface IManageMusicContract {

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
         * Load the allowed musics
         */
        void loadAllowedMusic();

        /**
         * Delete the musics
         *
         * @param musicList musics to delete
         */
        void deleteMusic(List<MediaModel> musicList);

        /**
         * Add music
         */
        void addMusic();
    }

    interface View extends BaseView<Presenter> {

        /**
         * Update music list
         *
         * @param musicList allowed musics
         */
        void updateMusicList(List<MediaModel> musicList);

        /**
         * Notify for delete completed
         */
        void onDeleteCompleted();

        /**
         * Show add music
         */
        void showAddMusic();
    }
}
