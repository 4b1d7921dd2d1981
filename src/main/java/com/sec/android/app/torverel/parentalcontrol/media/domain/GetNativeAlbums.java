/*
 * Lists the device's media-store albums that are not yet imported for a given kid. executeUseCase
 * reads the kid's media from MediaRepository and collects their original ids. getImportedAlbums
 * then reads the kid's albums and keeps only their paths. getAlbums queries MediaStoreRepository
 * with a parameter built from those ids, and drops every loaded album whose path matches an
 * imported one. A null list from either repository call, or onItemNotAvailable from the query,
 * ends the run with onError(null); otherwise the filtered list reaches onSuccess inside
 * ResponseData.
 */
package com.sec.android.app.torverel.parentalcontrol.media.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.MediaStoreProviderQueryParamMgr;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.MediaPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Get Media Albums in MediaStore.
 */
public class GetNativeAlbums extends
        UseCase<GetNativeAlbums.RequestData, GetNativeAlbums.ResponseData> {
    /**
     * Data storage class for the request.
     */
    public static final class RequestData implements UseCase.RequestData {
        private final int mKidId;
        private final boolean mScanMediaStore;

        /**
         * Constructor of the RequestData.
         * @param kidId kidId
         * @param scanMediaStore scanMediaStore
         */
        public RequestData(int kidId, boolean scanMediaStore) {
            mKidId = kidId;
            // Passed unchanged as the third argument of MediaRepository.getMedias in
            // executeUseCase.
            mScanMediaStore = scanMediaStore;
        }

        /**
         * Get kidId.
         * @return kid id
         */
        public int getKidId() {
            return mKidId;
        }

        /**
         * Get scanMediaStore info.
         * @return whether need scan media file in device storage
         */
        public boolean scanMediaStore() {
            return mScanMediaStore;
        }
    }

    /**
     * Data storage class for the response.
     */
    public static final class ResponseData implements UseCase.ResponseData {
        private final List<BaseModel> mAlbums;

        /**
         * The list is held as given, not copied, so getAlbums exposes this same list.
         */
        public ResponseData(@NonNull List<BaseModel> albums) {
            Preconditions.checkNotNull(albums, "mAlbums cannot be null!");
            mAlbums = albums;
        }

        /**
         * Get the album list.
         * @return album list
         */
        public List<AlbumModel> getAlbums() {
            // Views the stored list as albums through a raw cast, with no per-element check. In
            // this use case every item has already been cast to AlbumModel by the filter in
            // onLoaded.
            return (List<AlbumModel>) (List) mAlbums;
        }
    }

    private final MediaRepository mMediaRepository;
    private final MediaStoreRepository mMediaStoreRepository;
    /**
     * Builds the media-store query parameters from original ids; each use case object has its own
     * instance.
     */
    private final MediaStoreProviderQueryParamMgr mediaStoreProviderQueryParamMgr =
            new MediaStoreProviderQueryParamMgr();

    public GetNativeAlbums(@NonNull MediaRepository mediaRepository,
            @NonNull MediaStoreRepository mediaStoreRepository) {
        Preconditions.checkNotNull(mediaRepository, "mediaRepository cannot be null!");
        mMediaRepository = mediaRepository;

        Preconditions.checkNotNull(mediaStoreRepository, "mediaStoreRepository cannot be null!");
        mMediaStoreRepository = mediaStoreRepository;
    }

    /**
     * Linear scan: an album counts as imported only when some imported path has both the same
     * relative part and the same volume. For example, an imported Pictures/Kids/ on one volume
     * hides Pictures/Kids/ on that volume but not on another. An empty list returns false, so
     * nothing is filtered.
     */
    private boolean isImportedAlbum(List<MediaPath> importedAlbums, AlbumModel album) {
        for (MediaPath importedAlbum : importedAlbums) {
            boolean isRelatedPath = importedAlbum.getRelative().equals(album.getMediaPath().getRelative());
            boolean isVolumePath = importedAlbum.getVolume().equals(album.getMediaPath().getVolume());
            if (isRelatedPath && isVolumePath) {
                return true;
            }
        }
        return false;
    }

    private void getAlbums(List<MediaPath> importedAlbums, List<Long> originalIds) {
        int type = 1;
        // The parameter is built from the original ids that executeUseCase gathered, so they must
        // be collected before this call.
        ConcreteProviderParameter[] parameter = mediaStoreProviderQueryParamMgr.makeAlbumParameter(originalIds);

        mMediaStoreRepository.getMedias(new BaseDataSource.queryItemCallback() {
            @Override
            public void onItemNotAvailable() {
                getUseCaseCallback().onError(null);
            }

            @Override
            public void onLoaded(List<BaseModel> modelList) {
                // Filters in place, so the list passed to onLoaded must allow removal. Each item
                // is cast to AlbumModel for the path check.
                modelList.removeIf((item) -> isImportedAlbum(importedAlbums, (AlbumModel) item));

                ResponseData responseValue = new ResponseData(modelList);
                getUseCaseCallback().onSuccess(responseValue);
            }
        }, type, parameter);
    }

    private void getImportedAlbums(int kidId, List<Long> originalIds) {
        List<AlbumModel> mediaModels = mMediaRepository.getAlbums(kidId);
        if (mediaModels == null) {
            getUseCaseCallback().onError(null);
            return;
        }

        // Only the paths are kept, since isImportedAlbum compares nothing else.
        List<MediaPath> importedAlbums = new ArrayList<>();
        for (AlbumModel mediaModel : mediaModels) {
            importedAlbums.add(mediaModel.getMediaPath());
        }

        getAlbums(importedAlbums, originalIds);
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        int kidId = requestData.getKidId();
        // The kid id and scan flag come from the request. A null result counts as failure and
        // stops the chain before any album lookup.
        List<MediaModel> mediaModels = mMediaRepository.getMedias(kidId, 6, requestData.scanMediaStore());
        if (mediaModels == null) {
            getUseCaseCallback().onError(null);
            return;
        }
        List<Long> originalIds = new ArrayList<>();
        for (MediaModel mediaModel : mediaModels) {
            originalIds.add(mediaModel.getOriginalId());
        }
        getImportedAlbums(kidId, originalIds);
    }
}
