/*
 * Queries one kid's media from MediaRepository, filtered by a type mask derived from the requested
 * query kind, an optional MediaPath and a scan flag. RequestData turns its QUERY value into the
 * mask that getMedias receives. A null result goes to onError with null, and any other list, empty
 * or not, goes to onSuccess in ResponseData.
 */
package com.sec.android.app.torverel.parentalcontrol.common.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.MediaPath;

import java.util.List;

public class GetMedias extends UseCase<GetMedias.RequestData, GetMedias.ResponseData> {
    private final MediaRepository mMediaRepository;

    public GetMedias(@NonNull MediaRepository repository) {
        Preconditions.checkNotNull(repository, "repository cannot be null!");
        mMediaRepository = repository;
    }
    @Override
    protected void executeUseCase(RequestData requestData) {
        List<MediaModel> medias = mMediaRepository.getMedias(requestData.getKidId(), requestData.getMediaTypeMask(), requestData.getMediaPath(), requestData.scanMediaStore());

        if (medias == null) {
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new ResponseData(medias));
        }
    }

    public @interface QUERY {
        int MEDIA = 1 << 0;
        int AUDIO = 1 << 1;
    }

    public static final class RequestData implements UseCase.RequestData {
        private final MediaPath mMediaPath;
        private final int mKidId;
        @QUERY
        private final int mQueryType;
        private final boolean mScanMediaStore;

        public RequestData(int kidId, @QUERY int queryType, MediaPath mediaPath, boolean scanMediaStore) {
            mKidId = kidId;
            mQueryType = queryType;
            mMediaPath = mediaPath;
            mScanMediaStore = scanMediaStore;
        }

        public RequestData(int kidId, int queryType, boolean scanMediaStore) {
            mKidId = kidId;
            mQueryType = queryType;
            mMediaPath = null;
            mScanMediaStore = scanMediaStore;
        }

        public int getKidId() {
            return mKidId;
        }

        public MediaPath getMediaPath() {
            return mMediaPath;
        }

        public boolean scanMediaStore() {
            return mScanMediaStore;
        }

        /**
         * The mapping uses exact equality, not a bit test. QUERY.MEDIA (1) gives 6, QUERY.AUDIO
         * (2) gives 8, and anything else, including the combined value 3, gives 0.
         */
        public int getMediaTypeMask() {
            int mediaTypeMask = 0;
            if (mQueryType == QUERY.MEDIA) {
                mediaTypeMask = 6;
            } else if (mQueryType == QUERY.AUDIO) {
                mediaTypeMask = 8;
            }

            return mediaTypeMask;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private final List<MediaModel> mMedias;

        public ResponseData(@NonNull List<MediaModel> medias) {
            Preconditions.checkNotNull(medias, "medias cannot be null!");
            mMedias = medias;
        }

        public List<MediaModel> getMedias() {
            return mMedias;
        }
    }
}
