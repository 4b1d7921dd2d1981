/*
 * Runs the two use cases behind the music selection screen on a UseCaseHandler and passes their
 * results back to the view. loadUnAllowedMusic requests the current user's music list by list
 * type, category and search text, and hands the result to showMusicList. addMusic stores the
 * chosen tracks for the current user, shows a loading dialog while it works and reports the
 * inserted count. attachView swaps the view reference and detachView clears it, and every callback
 * that touches the view checks it for null first.
 */
package com.sec.android.app.torverel.parentalcontrol.music.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.CategoryModel;
import com.sec.android.app.torverel.parentalcontrol.common.domain.AddMedias;
import com.sec.android.app.torverel.parentalcontrol.music.domain.GetUnAllowedMusic;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

public class SelectMusicPresenter implements ISelectMusicContract.Presenter {
    private static final String TAG = SelectMusicPresenter.class.getSimpleName();

    private final UseCaseHandler mUseCaseHandler;
    private final MediaRepository mMediaRepository;
    private final MediaStoreRepository mMediaStoreRepository;

    /**
     * Not final: attachView replaces it and detachView sets it to null, and results that arrive
     * after detach are then dropped.
     */
    private ISelectMusicContract.View mView;

    /**
     * Each argument is checked before it is stored. Registering with the view comes last, after
     * every field is set, so the view receives a fully built presenter.
     */
    public SelectMusicPresenter(@NonNull UseCaseHandler useCaseHandler, @NonNull ISelectMusicContract.View selectMusicView, @NonNull MediaRepository mediaRepository, @NonNull MediaStoreRepository mediaStoreRepository) {
        Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        mUseCaseHandler = useCaseHandler;
        Preconditions.checkNotNull(selectMusicView, "selectMusicView can not be null");
        mView = selectMusicView;
        Preconditions.checkNotNull(mediaRepository, "mediaRepository cannot be null!");
        mMediaRepository = mediaRepository;
        Preconditions.checkNotNull(mediaStoreRepository, "mediaStoreRepository cannot be null!");
        mMediaStoreRepository = mediaStoreRepository;
        mView.setPresenter(this);
    }

    @Override
    public void addMusic(List<MediaModel> mediaModelList) {
        // The user id is read at call time from the current user.
        AddMedias.RequestData requestData = new AddMedias.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(), mediaModelList);
        mView.showLoadingDialog();

        mUseCaseHandler.execute(new AddMedias(mMediaRepository), requestData, new UseCase.UseCaseCallback<AddMedias.ResponseData>() {
            // On error, only the dialog is closed and the event logged; the view gets no other
            // callback, so the screen stays open with its selection.
            @Override
            public void onError(AddMedias.ResponseData responseValue) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                }
                KidsLog.i(TAG, "AddMusic error");
            }

            @Override
            public void onSuccess(AddMedias.ResponseData responseValue) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    // The inserted count from the response decides the toast wording in the view.
                    mView.onImportCompleted(responseValue.getInsertedNum());
                }
            }
        });
    }

    @Override
    public void attachView(@NonNull ISelectMusicContract.View selectMusicView) {
        Preconditions.checkNotNull(selectMusicView, "view cannot be null!");
        mView = selectMusicView;
        mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void loadUnAllowedMusic(int listType, CategoryModel categoryModel, String searchText) {
        // searchText is carried through to the response and handed back to showMusicList.
        GetUnAllowedMusic.RequestData requestData = new GetUnAllowedMusic.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(), listType, categoryModel, searchText);
        mUseCaseHandler.execute(new GetUnAllowedMusic(mMediaRepository, mMediaStoreRepository), requestData, new UseCase.UseCaseCallback<GetUnAllowedMusic.ResponseData>() {
            // Errors are only logged; the view keeps its current list.
            @Override
            public void onError(GetUnAllowedMusic.ResponseData responseValue) {
                KidsLog.i(TAG, "GetUnAllowedMusic error");
            }

            @Override
            public void onSuccess(GetUnAllowedMusic.ResponseData responseValue) {
                if (mView != null) {
                    mView.showMusicList(responseValue.getMusicList(), responseValue.getSearchText());
                }
            }
        });
    }

    /**
     * Nothing to do on start; loading is triggered by the view.
     */
    @Override
    public void start() {
    }
}
