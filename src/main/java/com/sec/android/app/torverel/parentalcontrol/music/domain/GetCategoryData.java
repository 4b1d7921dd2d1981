/*
 * Builds a list of album, artist or folder categories for one kid's music. executeUseCase reads
 * the kid's stored media from MediaRepository and joins their original ids into one
 * comma-separated string. It then queries MediaStoreRepository with a query type and parameters
 * that both depend on the request's Type. Each row returned is turned into a CategoryModel that
 * carries the same id string, and the list goes to the use case callback. A null stored list, or a
 * query that reports no items, ends in onError(null).
 */
package com.sec.android.app.torverel.parentalcontrol.music.domain;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.CategoryModel;
import com.sec.android.app.torverel.parentalcontrol.common.data.MediaStoreProviderQueryParamMgr;
import com.sec.android.app.torverel.parentalcontrol.music.constant.MusicConstant;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.parentalcontrol.ArtistModel;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;

import java.util.List;
import java.util.stream.Collectors;

public class GetCategoryData extends UseCase<GetCategoryData.RequestData, GetCategoryData.ResponseData> {
    private final MediaStoreRepository mMediaStoreRepository;
    private final MediaRepository mMediaRepository;

    /**
     * Per-instance builder of provider query parameters; only getParameter uses it.
     */
    private final MediaStoreProviderQueryParamMgr mediaStoreProviderQueryParamMgr = new MediaStoreProviderQueryParamMgr();

    public GetCategoryData(@NonNull MediaRepository mediaRepository, @NonNull MediaStoreRepository mediaStoreRepository) {
        mMediaRepository = Preconditions.checkNotNull(mediaRepository, "mediaRepository cannot be null!");
        mMediaStoreRepository = Preconditions.checkNotNull(mediaStoreRepository, "mediaRepository cannot be null!");
    }

    /**
     * Converts one query row by request type. FOLDER and ALBUM rows must be MediaModel and ARTIST
     * rows ArtistModel, or the cast throws ClassCastException. The second constructor argument
     * equals the Type constant (FOLDER 3, ALBUM 1, ARTIST 2). Any other type leaves the result
     * null.
     */
    private CategoryModel getCategoryModel(int type, BaseModel item, String importItemIds) {
        CategoryModel categoryModel = null;
        switch (type) {
            case MusicConstant.Type.FOLDER:
                MediaModel mediaModel = (MediaModel) item;
                categoryModel = new CategoryModel(0, 3, mediaModel.getMediaName(), mediaModel.getMediaPath(), mediaModel.getAlbumId(), importItemIds);
                break;
            case MusicConstant.Type.ALBUM:
                MediaModel albumModel = (MediaModel) item;
                categoryModel = new CategoryModel(0, 1, albumModel.getMediaName(), null, albumModel.getAlbumId(), importItemIds);
                categoryModel.setArtist(albumModel.getArtist());
                break;
            case MusicConstant.Type.ARTIST:
                ArtistModel artistModel = (ArtistModel) item;
                categoryModel = new CategoryModel(0, 2, artistModel.getArtist(), null, artistModel.getArtistId(), importItemIds);
                categoryModel.setAlbumCount(artistModel.getAlbumCount());
                categoryModel.setTrackCount(artistModel.getTrackCount());
                break;
        }
        return categoryModel;
    }

    /**
     * Only ALBUM, ARTIST and FOLDER build parameters, each from the joined id string. Every other
     * type returns null, and that null is handed to the query unchanged.
     */
    private ConcreteProviderParameter[] getParameter(RequestData data, String originalIds) {
        ConcreteProviderParameter[] parameter = null;
        switch (data.getType()) {
            case MusicConstant.Type.ALBUM:
                parameter = mediaStoreProviderQueryParamMgr.makeUnAllowedMusicAlbumParameter(originalIds);
                break;
            case MusicConstant.Type.ARTIST:
                parameter = mediaStoreProviderQueryParamMgr.makeUnAllowedMusicArtistParameter(originalIds);
                break;
            case MusicConstant.Type.FOLDER:
                parameter = mediaStoreProviderQueryParamMgr.makeUnAllowedMusicFolderParameter(originalIds);
                break;
        }
        return parameter;
    }

    /**
     * Maps a request Type to the query code that MediaStoreRepository.getMedias receives. For
     * example, ARTIST (2) gives 5, while TRACK, SEARCH or any unknown value falls through to 3.
     */
    @MediaStoreLocalSource.QUERY
    private int getQueryType(int type) {
        int queryType = 3;
        switch (type) {
            case MusicConstant.Type.ALBUM:
                queryType = 4;
                break;
            case MusicConstant.Type.ARTIST:
                queryType = 5;
                break;
            case MusicConstant.Type.FOLDER:
                queryType = 6;
                break;
        }
        return queryType;
    }

    /**
     * Maps the rows in their original order. Because getCategoryModel can return null, the result
     * may contain null entries, one for each row whose type is not handled.
     */
    private List<CategoryModel> makeCategoryData(int type, List<BaseModel> list, String originalIds) {
        return list.stream()
                .map(item -> getCategoryModel(type, item, originalIds))
                .collect(Collectors.toList());
    }

    @Override
    protected void executeUseCase(final RequestData requestData) {
        // Loads the media already stored for this kid; the result's original ids drive both the
        // category query and each CategoryModel.
        List<MediaModel> listItems = mMediaRepository.getMedias(requestData.getKidId(), 8, null, false);
        if (listItems == null) {
            getUseCaseCallback().onError(null);
        } else {
            // For example, stored media with original ids 12 and 40 give "12,40". The variable is
            // final because the anonymous callback below captures it.
            final String originalIds = TextUtils.join(",", listItems.stream()
                    .map(MediaModel::getOriginalId)
                    .collect(Collectors.toList()));

            mMediaStoreRepository.getMedias(new BaseDataSource.queryItemCallback() {
                @Override
                public void onItemNotAvailable() {
                    getUseCaseCallback().onError(null);
                }

                @Override
                public void onLoaded(@NonNull List<BaseModel> categoryList) {
                    // The callback reads the type from the captured requestData, so the rows are
                    // converted with the same type that chose the query code and parameters.
                    ResponseData responseData = new ResponseData(makeCategoryData(requestData.getType(), categoryList, originalIds));
                    getUseCaseCallback().onSuccess(responseData);
                }
            }, getQueryType(requestData.getType()), getParameter(requestData, originalIds));
        }
    }

    /**
     * The constructor rejects a null list with NullPointerException, so getCategoryData never
     * returns null.
     */
    public static final class ResponseData implements UseCase.ResponseData {
        private final List<CategoryModel> mList;

        public ResponseData(List<CategoryModel> list) {
            mList = Preconditions.checkNotNull(list, "list cannot be null!");
        }

        public List<CategoryModel> getCategoryData() {
            return mList;
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final int mKidId;
        private final int mType;

        public RequestData(int kidId, int type) {
            mKidId = kidId;
            mType = type;
        }

        public int getKidId() {
            return mKidId;
        }

        public int getType() {
            return mType;
        }
    }
}
