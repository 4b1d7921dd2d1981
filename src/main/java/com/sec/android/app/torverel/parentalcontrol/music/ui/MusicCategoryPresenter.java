/*
 * Connects the music category screen to the data layer. loadCategory runs GetCategoryData for the
 * current user and hands the result to the view, while openTrackList and searchMusic only forward
 * to the view. The view is fixed at construction, and the constructor registers this presenter
 * with it through setPresenter, so each holds the other. The Room-backed MediaRepository and the
 * MediaStoreRepository are both handed to the use case together.
 */
package com.sec.android.app.torverel.parentalcontrol.music.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.CategoryModel;
import com.sec.android.app.torverel.parentalcontrol.music.domain.GetCategoryData;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.utils.KidsLog;

public class MusicCategoryPresenter implements IMusicCategoryContract.Presenter {
    private static final String TAG = MusicCategoryPresenter.class.getSimpleName();

    private final UseCaseHandler mUseCaseHandler;

    private final IMusicCategoryContract.View mView;

    private final MediaRepository mMediaRepository;

    private final MediaStoreRepository mMediaStoreRepository;

    public MusicCategoryPresenter(@NonNull UseCaseHandler useCaseHandler, @NonNull IMusicCategoryContract.View musicCategoryView,
                                  @NonNull MediaRepository mediaRepository, @NonNull MediaStoreRepository mediaStoreRepository) {
        mUseCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        mMediaRepository = Preconditions.checkNotNull(mediaRepository, "mediaRepository cannot be null!");
        mMediaStoreRepository = Preconditions.checkNotNull(mediaStoreRepository, "mediaStoreRepository cannot be null!");
        mView = Preconditions.checkNotNull(musicCategoryView, "musicCategoryView can not be null");
        // Called last, after every field has been checked and set, so the view receives a fully
        // built presenter.
        mView.setPresenter(this);
    }

    @Override
    public void loadCategory(int index) {
        // index is the list type from the fragment and is passed on unchanged; the user id is read
        // at call time.
        GetCategoryData.RequestData requestData =
                new GetCategoryData.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(), index);
        mUseCaseHandler.execute(new GetCategoryData(mMediaRepository, mMediaStoreRepository), requestData,
                new UseCase.UseCaseCallback<GetCategoryData.ResponseData>() {
                    @Override
                    public void onSuccess(GetCategoryData.ResponseData response) {
                        if (mView != null) {
                            // updateCategory receives the category list unchanged, which may be
                            // null or empty, and chooses between the list and the empty view.
                            mView.updateCategory(response.getCategoryData());
                        }
                    }

                    @Override
                    public void onError(GetCategoryData.ResponseData error) {
                        // Errors are only logged; the view is not told, so it keeps whatever state
                        // it already had.
                        KidsLog.i(TAG, "GetCategoryData error");
                    }
                });
    }

    @Override
    public void openTrackList(CategoryModel category) {
        mView.showTrackList(category);
    }

    @Override
    public void searchMusic() {
        mView.showSearchMusic();
    }

    /**
     * Nothing happens on start, because loading is triggered by the view calling loadCategory.
     */
    @Override
    public void start() {
    }
}
