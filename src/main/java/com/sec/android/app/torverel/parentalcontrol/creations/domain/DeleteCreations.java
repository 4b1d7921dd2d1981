/*
 * Runs as a use case that deletes creations by media path. Each path goes to the creation
 * repository, and the number of paths that removed at least one row is counted. If that count is
 * positive, the media store is asked to delete items for the whole request list. Success is then
 * reported with the count, whether the media store deletes or says deletion is not available. If
 * the count is zero, including for an empty list, the callback gets an error with a null response.
 */
package com.sec.android.app.torverel.parentalcontrol.creations.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.creation.CreationRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.MediaStoreProviderDeleteParamMgr;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.utils.MediaPath;

import java.util.ArrayList;
import java.util.List;

public class DeleteCreations extends UseCase<DeleteCreations.RequestData, DeleteCreations.ResponseData> {
    private final CreationRepository mCreationRepository;
    private final MediaStoreRepository mMediaStoreRepository;

    public DeleteCreations(@NonNull CreationRepository creationRepository, @NonNull MediaStoreRepository mediaStoreRepository) {
        Preconditions.checkNotNull(creationRepository, "mCreationRepository cannot be null!");
        this.mCreationRepository = creationRepository;

        Preconditions.checkNotNull(mediaStoreRepository, "mediaStoreRepository cannot be null!");
        this.mMediaStoreRepository = mediaStoreRepository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        int creationDeletedNum = 0;
        // The count is of paths, not rows: three paths whose deletes return 2, 0 and 1 give a
        // count of 2.
        for (MediaPath mediaPath : requestData.getMediaPathList()) {
            int deleteNum = this.mCreationRepository.deleteCreation(mediaPath);
            if (deleteNum > 0) {
                creationDeletedNum++;
            }
        }
        // The anonymous callback below can only capture an effectively final local, so the counter
        // is copied here.
        final int creationDeletedNumCopy = creationDeletedNum;
        if (creationDeletedNum > 0) {
            // The media-store parameters are built from the full request list, so paths whose
            // creation delete returned 0 are included too.
            this.mMediaStoreRepository.deleteItems(new BaseDataSource.deleteItemCallback() {
                @Override
                public void onDeleted(int mediaRowDeleteNum) {
                    // The number of media-store rows deleted is ignored; the reported count is the
                    // creation count alone.
                    getUseCaseCallback().onSuccess(new ResponseData(creationDeletedNumCopy));
                }

                @Override
                public void onDeleteNotAvailable() {
                    // When the media store cannot delete, the call still succeeds, because the
                    // creation rows are already gone.
                    getUseCaseCallback().onSuccess(new ResponseData(creationDeletedNumCopy));
                }
            }, new MediaStoreProviderDeleteParamMgr().makeProviderParameter(requestData.getMediaPathList()));
        } else {
            // Reached when no path removed a row, including an empty list; the response is null.
            getUseCaseCallback().onError(null);
        }
    }

    /**
     * The single-path constructor wraps the path in a new list; the list constructor stores the
     * caller's list reference as given.
     */
    public static final class RequestData implements UseCase.RequestData {
        private final List<MediaPath> mPathList;

        public RequestData(MediaPath mPath) {
            mPathList = new ArrayList<>();
            mPathList.add(mPath);
        }

        public RequestData(List<MediaPath> mPathList) {
            this.mPathList = mPathList;
        }

        /**
         * Private, so only this use case reads the paths.
         */
        private List<MediaPath> getMediaPathList() {
            return mPathList;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        int mDeletedNum;

        public ResponseData(int deletedNum) {
            this.mDeletedNum = deletedNum;
        }

        public int getDeletedNum() {
            return this.mDeletedNum;
        }
    }
}
