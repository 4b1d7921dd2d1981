/*
 * Removes media entries for a kid by their ids and reports how many the repository deleted.
 * RequestData keeps the full MediaModel list and derives the id list on demand. executeUseCase
 * passes the kid id and those ids to MediaRepository.deleteMedias in one call. A result of zero or
 * less goes to onError with null, and a positive count goes to onSuccess.
 */
package com.sec.android.app.torverel.parentalcontrol.common.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;

import java.util.List;
import java.util.stream.Collectors;

public class DeleteMedias extends UseCase<DeleteMedias.RequestData, DeleteMedias.ResponseData> {
    private final MediaRepository mMediaRepository;

    public DeleteMedias(@NonNull MediaRepository repository) {
        Preconditions.checkNotNull(repository, "repository cannot be null!");
        mMediaRepository = repository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        int deletedNum = mMediaRepository.deleteMedias(requestData.getKidId(), requestData.getMediaIds());
        if (deletedNum <= 0) {
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new ResponseData(deletedNum));
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final List<MediaModel> mMedia;
        private final int mKidId;

        public RequestData(int kidId, List<MediaModel> media) {
            mKidId = kidId;
            mMedia = media;
        }

        public int getKidId() {
            return mKidId;
        }

        /**
         * Builds a new list on each call by mapping every MediaModel to its id, keeping the
         * original order; two models with ids 4 and 9 yield [4, 9].
         */
        public List<Long> getMediaIds() {
            return mMedia.stream().map(MediaModel::getId).collect(Collectors.toList());
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        int mDeletedNum;

        public ResponseData(int deletedNum) {
            mDeletedNum = deletedNum;
        }

        public int getDeletedNum() {
            return mDeletedNum;
        }
    }
}
