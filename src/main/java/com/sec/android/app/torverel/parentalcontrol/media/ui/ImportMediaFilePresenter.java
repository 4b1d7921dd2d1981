/*
 * Runs two use cases through the UseCaseHandler on behalf of the view: loading an album's media
 * and adding the selected media for the current user. Each success is passed to the view through
 * showMedias or onImportCompleted. Both error callbacks are empty, so a failure produces no call
 * to the view. The constructor registers the presenter with the view through setPresenter, and the
 * fragment relies on this before its view is created.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.parentalcontrol.common.domain.AddMedias;
import com.sec.android.app.torverel.parentalcontrol.media.domain.GetNativeMedias;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.MediaPath;

import java.util.List;

public class ImportMediaFilePresenter implements IImportMediaFileContract.Presenter
{
    private final MediaRepository mMediaRepository;
    private final MediaStoreRepository mMediaStoreRepository;
    private final IImportMediaFileContract.View mView;
    private final UseCaseHandler mUseCaseHandler;

    /**
     * Each argument is null-checked. The view receives this presenter partway through
     * construction, before the repository fields are set.
     */
    public ImportMediaFilePresenter(@NonNull UseCaseHandler useCaseHandler, @NonNull IImportMediaFileContract.View view, @NonNull MediaRepository mediaRepository, @NonNull MediaStoreRepository mediaStoreRepository) {
        Preconditions.checkNotNull(useCaseHandler, "usecaseHandler cannot be null");
        this.mUseCaseHandler = useCaseHandler;
        Preconditions.checkNotNull(view, "view cannot be null!");
        this.mView = view;
        this.mView.setPresenter(this);
        Preconditions.checkNotNull(mediaRepository, "mediaRepository cannot be null!");
        this.mMediaRepository = mediaRepository;
        Preconditions.checkNotNull(mediaStoreRepository, "mediaStoreRepository cannot be null!");
        this.mMediaStoreRepository = mediaStoreRepository;
    }

    @Override
    public void addMedias(List<MediaModel> list) {
        // Media are added under the current user's id. On success the view gets the use case's
        // inserted count, not the size of the list passed in.
        this.mUseCaseHandler.execute(new AddMedias(this.mMediaRepository), new AddMedias.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(), list), new UseCase.UseCaseCallback<AddMedias.ResponseData>() {
            // Left empty, so a failed add leaves the view in selection mode with no callback.
            @Override
            public void onError(AddMedias.ResponseData responseData) {
            }

            @Override
            public void onSuccess(AddMedias.ResponseData responseData) {
                ImportMediaFilePresenter.this.mView.onImportCompleted(responseData.getInsertedNum());
            }
        });
    }

    @Override
    public void loadMedias(MediaPath mediaPath) {
        // GetNativeMedias uses both repositories for the given path, and the resulting list
        // replaces the grid's contents through showMedias.
        this.mUseCaseHandler.execute(new GetNativeMedias(this.mMediaRepository, this.mMediaStoreRepository), new GetNativeMedias.RequestData(mediaPath), new UseCase.UseCaseCallback<GetNativeMedias.ResponseData>() {
            // Left empty, so a failed load keeps whatever list the view already shows.
            @Override
            public void onError(GetNativeMedias.ResponseData responseData) {
            }

            @Override
            public void onSuccess(GetNativeMedias.ResponseData responseData) {
                List<MediaModel> medias = responseData.getMedias();
                ImportMediaFilePresenter.this.mView.showMedias(medias);
            }
        });
    }

    @Override
    public void start() {
    }
}
