/*
 * Deletes one or more albums for a kid, one MediaPath at a time, and reports how many paths
 * produced a deletion. Each path is passed to MediaRepository.deleteAlbums separately. The final
 * tally then decides between onError with null and onSuccess with ResponseData.
 */
package com.sec.android.app.torverel.parentalcontrol.common.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.utils.MediaPath;

import java.util.List;

public class DeleteAlbums extends UseCase<DeleteAlbums.RequestData, DeleteAlbums.ResponseData> {
    private final MediaRepository mMediaRepository;

    public DeleteAlbums(@NonNull MediaRepository repository) {
        Preconditions.checkNotNull(repository, "repository cannot be null!");
        mMediaRepository = repository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        int deletedNum = 0;
        for (MediaPath mediaPath : requestData.getRelativePathList()) {
            // deletedNum counts paths, not rows. A path whose call returns 5 still adds only 1, so
            // three paths where one deletes nothing give a count of 2.
            if (mMediaRepository.deleteAlbums(requestData.getKidId(), mediaPath) > 0) {
                deletedNum++;
            }
        }

        UseCaseCallback<ResponseData> callback = getUseCaseCallback();
        // An empty path list leaves the count at 0 and so ends in onError.
        if (deletedNum <= 0) {
            callback.onError(null);
        } else {
            callback.onSuccess(new ResponseData(deletedNum));
        }
    }

    public static final class RequestData implements UseCase.RequestData {

        private final List<MediaPath> mMediaPathList;
        private final int mKidId;

        public RequestData(int kidId, List<MediaPath> mediaPathList) {
            mKidId = kidId;
            mMediaPathList = mediaPathList;
        }

        public int getKidId() {
            return mKidId;
        }

        public List<MediaPath> getRelativePathList() {
            return mMediaPathList;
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
