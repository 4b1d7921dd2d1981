/*
 * Loads the music for one kid that is not yet allowed, filtered by the request's Type, optional
 * category and search text. executeUseCase reads the kid's stored media, joins their original ids
 * with commas, and always queries MediaStoreRepository with query code 3. getParameter builds the
 * parameters for that query, and the rows come back in a ResponseData together with the search
 * text from the request. A null stored list, or a query that reports no items, ends in
 * onError(null).
 */
package com.sec.android.app.torverel.parentalcontrol.music.domain;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.CategoryModel;
import com.sec.android.app.torverel.parentalcontrol.common.data.MediaStoreProviderQueryParamMgr;
import com.sec.android.app.torverel.parentalcontrol.music.constant.MusicConstant;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;

import java.util.List;
import java.util.stream.Collectors;

public class GetUnAllowedMusic extends UseCase<GetUnAllowedMusic.RequestData, GetUnAllowedMusic.ResponseData> {
    private final MediaStoreRepository mMediaStoreRepository;
    private final MediaRepository mMediaRepository;

    private final MediaStoreProviderQueryParamMgr mediaStoreProviderQueryParamMgr = new MediaStoreProviderQueryParamMgr();

    public GetUnAllowedMusic(@NonNull MediaRepository mediaRepository, @NonNull MediaStoreRepository mediaStoreRepository) {
        mMediaRepository = Preconditions.checkNotNull(mediaRepository, "mediaRepository cannot be null!");
        mMediaStoreRepository = Preconditions.checkNotNull(mediaStoreRepository, "mediaStoreRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(final RequestData requestData) {
        // The kid id is read through getRequestData() and not from the requestData argument, so
        // the two must refer to the same request.
        List<MediaModel> listItems = mMediaRepository.getMedias(getRequestData().getKidId(), 8, true);
        if (listItems == null) {
            getUseCaseCallback().onError(null);
        } else {
            // The joined ids, such as "12,40" for ids 12 and 40, go only into the query
            // parameters; the response does not carry them.
            String originalIds = TextUtils.join(",", listItems.stream()
                    .map(MediaModel::getOriginalId)
                    .collect(Collectors.toList()));

            // Unlike GetCategoryData, the query code here is 3 for every type, so the rows are
            // tracks and getParameter narrows them.
            mMediaStoreRepository.getMedias(new BaseDataSource.queryItemCallback() {
                @Override
                public void onItemNotAvailable() {
                    getUseCaseCallback().onError(null);
                }

                @Override
                public void onLoaded(@NonNull List<BaseModel> list) {
                    ResponseData responseData = new ResponseData(list, requestData.getSearchText());
                    getUseCaseCallback().onSuccess(responseData);
                }
            }, 3, getParameter(requestData, originalIds));
        }
    }

    /**
     * TRACK filters by search text only. ALBUM, ARTIST and FOLDER also pass the category with
     * codes 4, 5 and 6, the same codes GetCategoryData uses to list those categories. SEARCH uses
     * its own search parameter. Any other type returns null.
     */
    public ConcreteProviderParameter[] getParameter(RequestData requestData, String originalIds) {
        ConcreteProviderParameter[] parameter = null;

        switch (requestData.getType()) {
            case MusicConstant.Type.TRACK:
                parameter = mediaStoreProviderQueryParamMgr.makeUnAllowedMusicParameter(originalIds, requestData.getSearchText());
                break;
            case MusicConstant.Type.ALBUM:
                parameter = mediaStoreProviderQueryParamMgr
                        .makeUnAllowedMusicFilterParameter(originalIds, requestData.getSearchText(), 4, requestData.getCategory());
                break;
            case MusicConstant.Type.ARTIST:
                parameter = mediaStoreProviderQueryParamMgr
                        .makeUnAllowedMusicFilterParameter(originalIds, requestData.getSearchText(), 5, requestData.getCategory());
                break;
            case MusicConstant.Type.FOLDER:
                parameter = mediaStoreProviderQueryParamMgr
                        .makeUnAllowedMusicFilterParameter(originalIds, requestData.getSearchText(), 6, requestData.getCategory());
                break;
            case MusicConstant.Type.SEARCH:
                parameter = mediaStoreProviderQueryParamMgr.makeUnAllowedMusicSearchParameter(originalIds, requestData.getSearchText());
                break;
        }
        return parameter;
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private final List<BaseModel> mMusicList;
        private final String mSearchText;

        /**
         * The search text is returned unchanged with the list, so the caller can tell which query
         * the rows answer. The list must not be null.
         */
        public ResponseData(@NonNull List<BaseModel> list, @Nullable String searchText) {
            mSearchText = searchText;
            mMusicList = Preconditions.checkNotNull(list, "musicList cannot be null!");
        }
        /**
         * This unchecked cast only relabels the list. A row that is not a MediaModel throws
         * ClassCastException when it is read, not here.
         */
        public List<MediaModel> getMusicList() {
            return (List<MediaModel>) (List<?>) mMusicList;
        }

        public String getSearchText() {
            return mSearchText;
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final int mKidId;
        private final int mType;
        private final CategoryModel mCategory;
        private final String mSearchText;

        /**
         * The category is read only for ALBUM, ARTIST and FOLDER, so it may be null for TRACK and
         * SEARCH. The search text is passed in every branch and may be null.
         */
        public RequestData(int kidId, int type, CategoryModel category, @Nullable String searchText) {
            mKidId = kidId;
            mType = type;
            mCategory = category;
            mSearchText = searchText;
        }

        public CategoryModel getCategory() {
            return mCategory;
        }
        public int getKidId() {
            return mKidId;
        }

        public String getSearchText() {
            return mSearchText;
        }

        public int getType() {
            return mType;
        }
    }
}
