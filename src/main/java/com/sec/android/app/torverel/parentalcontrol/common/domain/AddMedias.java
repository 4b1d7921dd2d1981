/*
 * Inserts a list of media items for one kid through MediaRepository and reports how many were
 * stored. The request carries the kid id and a non-null media list. The count returned by
 * insertMedia is narrowed to int; a value of zero or below goes to onError with null, and any
 * positive value is wrapped in ResponseData for onSuccess.
 */
package com.sec.android.app.torverel.parentalcontrol.common.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;

import java.util.List;

public class AddMedias extends UseCase<AddMedias.RequestData, AddMedias.ResponseData> {
    private final MediaRepository mMediaRepository;

    public AddMedias(@NonNull MediaRepository repository) {
        Preconditions.checkNotNull(repository, "repository cannot be null!");
        mMediaRepository = repository;
    }
    @Override
    protected void executeUseCase(RequestData requestData) {
        // A count of 3, for instance, reaches onSuccess as a ResponseData whose getInsertedNum()
        // is 3, while a count of 0 goes to onError.
        int insertedNum = (int) mMediaRepository.insertMedia(requestData.getKidId(), requestData.getMedia());

        if (insertedNum <= 0) {
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new ResponseData(insertedNum));
        }
    }

    public static class ResponseData implements UseCase.ResponseData {
        final int mInsertedNum;

        public ResponseData(int insertedNum) {
            mInsertedNum = insertedNum;
        }

        public int getInsertedNum() {
            return mInsertedNum;
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final List<MediaModel> mMedia;
        private final int mKidId;

        public RequestData(int kidId, @NonNull List<MediaModel> media) {
            mKidId = kidId;
            Preconditions.checkNotNull(media, "medias cannot be null!");
            mMedia = media;
        }

        public int getKidId() {
            return mKidId;
        }

        public List<MediaModel> getMedia() {
            return mMedia;
        }
    }
}
