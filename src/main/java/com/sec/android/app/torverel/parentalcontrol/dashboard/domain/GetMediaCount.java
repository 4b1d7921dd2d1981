/*
 * Counts a kid's photos and videos. executeUseCase takes the counts of media types 2 and 4 from
 * the media repository, along with the kid's albums. With no albums it reports those counts
 * directly; otherwise getMediasInAlbum queries the media store for the albums' paths and adds the
 * matching items to the counts. In the album case the result arrives through the media store
 * callback, so success or error is reported from there.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.domain;

import androidx.annotation.NonNull;

import static java.util.Objects.requireNonNull;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.MediaStoreProviderQueryParamMgr;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.MediaPath;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Getting media count from database.
 * Media type is one of photo and video.
 *
 */

public class GetMediaCount extends UseCase<GetMediaCount.RequestData, GetMediaCount.ResponseData> {
    private final MediaRepository mMediaRepository;
    private final MediaStoreRepository mMediaStoreRepository;

    public GetMediaCount(@NonNull MediaRepository mediaRepository, @NonNull MediaStoreRepository mediaStoreRepository) {
        requireNonNull(mediaRepository, "mediaRepository cannot be null!");
        mMediaRepository = mediaRepository;

        requireNonNull(mediaStoreRepository, "mediaStoreRepository cannot be null!");
        mMediaStoreRepository = mediaStoreRepository;
    }

    /**
     * The callback captures the two counts and uses them as the base to which the media store
     * items are added.
     */
    private void getMediasInAlbum(List<MediaPath> mediaPathList, int imageCount, int videoCount) {
        mMediaStoreRepository.getMedias(new BaseDataSource.queryItemCallback() {
            @Override
            public void onItemNotAvailable() {
                getUseCaseCallback().onError(null);
            }

            @Override
            public void onLoaded(List<BaseModel> items) {
                // An item is kept only if its relative path equals one of the albums' relative
                // paths. removeIf changes the loaded list itself, and every item is cast to
                // MediaModel.
                List<String> albumPathList = mediaPathList.stream().map(
                        MediaPath::getRelative).collect(Collectors.toList());
                items.removeIf(m -> !albumPathList.contains(
                        ((MediaModel)m).getMediaPath().getRelative()));

                // Any item whose mime type contains image counts as a photo, and every other
                // remaining item counts as a video.
                List<BaseModel> photoRemains = items
                        .stream().filter(m -> ((MediaModel)m).getMimeType().contains("image"))
                        .collect(Collectors.toList());

                // Example: with base counts of 10 and 3, five items are loaded, four of them lie
                // in the albums and three of those are images, so the result is 13 photos and 4
                // videos.
                getUseCaseCallback().onSuccess(new ResponseData(imageCount + photoRemains.size(),
                        videoCount + (items.size() - photoRemains.size())));
            }
        }, 2, new MediaStoreProviderQueryParamMgr().makeMediaParameterForCount(mediaPathList));
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        // media type 2 is photo, 4 is video
        int imageCount = mMediaRepository.count(requestData.getKidId(), 2);
        int videoCount = mMediaRepository.count(requestData.getKidId(), 4);
        List<AlbumModel> albumInfoModelList = mMediaRepository.getAlbums(getRequestData().getKidId());
        // A null album list is an error, while an empty one is a success with the repository
        // counts alone.
        if (albumInfoModelList == null) {
            getUseCaseCallback().onError(null);
        } else {
            if (albumInfoModelList.size() == 0) {
                getUseCaseCallback().onSuccess(new ResponseData(imageCount, videoCount));
            } else {
                // Only the album paths are passed on, and they drive both the query parameters and
                // the path filter.
                List<MediaPath> mediaPathList = albumInfoModelList.stream().map(
                        AlbumModel::getMediaPath).collect(Collectors.toList());

                getMediasInAlbum(mediaPathList, imageCount, videoCount);
            }
        }
    }

    /**
     * RequestData
     */
    public static final class RequestData implements com.sec.garririo.domain.UseCase.RequestData {
        private final int mKidId;

        public RequestData(int kidId) {
            mKidId = kidId;
        }

        public int getKidId() {
            return mKidId;
        }
    }

    /**
     * ResponseData
     */
    public static final class ResponseData implements com.sec.garririo.domain.UseCase.ResponseData {
        private final int mImageCount;
        private final int mVideoCount;

        public ResponseData(int imageCount, int videoCount) {
            mImageCount = imageCount;
            mVideoCount = videoCount;
        }

        public int getImageCount() {
            return mImageCount;
        }

        public int getVideoCount() {
            return mVideoCount;
        }
    }
}
