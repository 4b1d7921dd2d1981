/*
 * Inserts a list of albums for one kid through MediaRepository and reports the count through the
 * use-case callback. executeUseCase reads the kid id and albums from RequestData, treats a count
 * of zero or less as failure, and on success wraps the count in ResponseData. After reporting
 * success, it gathers each album's MediaPath and asks the repository to delete the media stored
 * under those paths for the same kid.
 */
package com.sec.android.app.torverel.parentalcontrol.common.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.utils.MediaPath;

import java.util.List;
import java.util.stream.Collectors;

public class AddAlbums extends UseCase<AddAlbums.RequestData, AddAlbums.ResponseData> {
    private final MediaRepository mMediaRepository;

    public AddAlbums(@NonNull MediaRepository repository) {
        Preconditions.checkNotNull(repository, "repository cannot be null!");
        mMediaRepository = repository;
    }

    @Override
    protected void executeUseCase(AddAlbums.RequestData requestData) {
        int insertedNum = (int) mMediaRepository.insertAlbum(requestData.getKidId(), requestData.getAlbums());
        // Zero and negative counts both count as failure, and onError receives null, so callers
        // get no error detail.
        if (insertedNum <= 0) {
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new ResponseData(insertedNum));
            // This runs only on success and only after the callback has fired, so listeners are
            // notified before the per-album media cleanup happens.
            List<MediaPath> mediaPaths = requestData.getAlbums().stream().map(AlbumModel::getMediaPath).collect(Collectors.toList());
            mMediaRepository.deleteMediasInAlbum(requestData.getKidId(), mediaPaths);
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final List<AlbumModel> mAlbums;
        private final  int mKidId;

        public RequestData(int kidId, @NonNull List<AlbumModel> albums) {
            mKidId = kidId;
            Preconditions.checkNotNull(albums, "albums cannot be null!");
            mAlbums = albums;

        }

        public List<AlbumModel> getAlbums() {
            return mAlbums;
        }

        public int getKidId() {
            return mKidId;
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
}
