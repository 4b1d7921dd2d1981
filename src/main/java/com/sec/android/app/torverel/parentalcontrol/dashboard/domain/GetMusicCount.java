/*
 * Asks the media repository for the number of music items of one kid and reports it through the
 * use case callback, with a negative count reported as an error.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.domain;

import androidx.annotation.NonNull;

import static java.util.Objects.requireNonNull;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.garririo.domain.UseCase;

/**
 * Getting music count from database.
 */

public class GetMusicCount extends UseCase<GetMusicCount.RequestData, GetMusicCount.ResponseData> {
    private final MediaRepository mMediaRepository;

    public GetMusicCount(@NonNull MediaRepository mediaRepository) {
        // Checked here so that a missing repository fails at construction, not during execution.
        requireNonNull(mediaRepository, "mediaRepository cannot be null!");
        mMediaRepository = mediaRepository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        // media type 8 is music
        int count = mMediaRepository.count(requestData.getKidId(), 8);

        // A negative value means the count failed, while zero is a valid success; the error is
        // sent without a payload.
        if (count < 0) {
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new ResponseData(count));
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
        /**
         * Never negative when built by executeUseCase.
         */
        private final int mMusicCount;

        public ResponseData(int musicCount) {
            mMusicCount = musicCount;
        }

        public int getMusicCount() {
            return mMusicCount;
        }
    }
}
