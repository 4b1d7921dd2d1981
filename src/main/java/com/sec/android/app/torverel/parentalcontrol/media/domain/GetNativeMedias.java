/*
 * Lists the media-store items inside one album for the current user. executeUseCase reads that
 * user's media for the requested album path from MediaRepository and collects their original ids.
 * getMediasInAlbum builds a query parameter from the same path and those ids, and asks
 * MediaStoreRepository for the items. The loaded list goes to onSuccess unfiltered. A null
 * repository result and onItemNotAvailable both end in onError(null).
 */
package com.sec.android.app.torverel.parentalcontrol.media.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.MediaStoreProviderQueryParamMgr;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.MediaPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Get Media Files in Album from MediaStore.
 */
public class GetNativeMedias extends
        UseCase<GetNativeMedias.RequestData, GetNativeMedias.ResponseData> {
    /**
     * Data storage class for the request.
     */
    public static final class RequestData implements UseCase.RequestData {
        private final MediaPath mMediaPath;

        /**
         * Constructor of the RequestData.
         * @param mediaPath mediaPath
         */
        public RequestData(MediaPath mediaPath) {
            // There is no null check here, and the path is later passed both to the repository
            // lookup and to the parameter builder.
            mMediaPath = mediaPath;
        }

        /**
         * Get the mediapath info.
         * @return mediapath
         */
        public MediaPath getMediaPath() {
            return mMediaPath;
        }
    }

    /**
     * Data storage class for the response.
     */
    public static final class ResponseData implements UseCase.ResponseData {
        private final List<BaseModel> mMedia;

        /**
         * Stores the given list itself; getMedias returns it viewed as MediaModel items through a
         * raw cast, with no per-element check.
         */
        public ResponseData(@NonNull List<BaseModel> media) {
            Preconditions.checkNotNull(media, "media cannot be null!");
            mMedia = media;
        }

        /**
         * Get media list.
         * @return media list
         */
        public List<MediaModel> getMedias() {
            return (List<MediaModel>) (List) mMedia;
        }
    }

    private final MediaRepository mMediaRepository;
    private final MediaStoreRepository mMediaStoreRepository;
    private final MediaStoreProviderQueryParamMgr mediaStoreProviderQueryParamMgr =
            new MediaStoreProviderQueryParamMgr();

    public GetNativeMedias(@NonNull MediaRepository sideLoadedRepository,
            @NonNull MediaStoreRepository mediaStoreRepository) {
        Preconditions.checkNotNull(sideLoadedRepository, "sideLoadedRepository cannot be null!");
        // Source of the media list whose original ids shape the media-store query.
        mMediaRepository = sideLoadedRepository;

        Preconditions.checkNotNull(mediaStoreRepository, "mediaStoreRepository cannot be null!");
        mMediaStoreRepository = mediaStoreRepository;
    }

    private void getMediasInAlbum(MediaPath albumPath, List<Long> originalIds) {
        int type = 2;
        // Both the album path and the original ids go into the parameter, so the query depends on
        // the requested album and on what executeUseCase found.
        ConcreteProviderParameter[] parameter = mediaStoreProviderQueryParamMgr.makeMediaParameter(albumPath, originalIds);

        mMediaStoreRepository.getMedias(new BaseDataSource.queryItemCallback() {
            @Override
            public void onItemNotAvailable() {
                getUseCaseCallback().onError(null);
            }

            @Override
            public void onLoaded(List<BaseModel> modelList) {
                // The loaded list is wrapped as is, so an empty result still counts as success.
                ResponseData responseValue = new ResponseData(modelList);
                getUseCaseCallback().onSuccess(responseValue);
            }
        }, type, parameter);
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        // The user id is read from CurrentUserMgr at execution time rather than from the request,
        // so a current user must be set. The scan flag is fixed at false.
        List<MediaModel> mediaModels = mMediaRepository.getMedias(CurrentUserMgr.getInstance().getCurrentUser().getId(),
                6, requestData.getMediaPath(), false);
        if (mediaModels == null) {
            getUseCaseCallback().onError(null);
            return;
        }
        List<Long> originalIds = new ArrayList<>();
        for (MediaModel mediaModel : mediaModels) {
            originalIds.add(mediaModel.getOriginalId());
        }
        getMediasInAlbum(requestData.getMediaPath(), originalIds);
    }
}
