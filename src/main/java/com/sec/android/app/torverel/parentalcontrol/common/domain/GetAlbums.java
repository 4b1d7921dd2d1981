/*
 * Loads the albums of one kid from MediaRepository, optionally under a given MediaPath and
 * optionally after a media store scan, and hands them to the callback. A null list from getFolder
 * is reported as onError with null. Any non-null list, including an empty one, goes to onSuccess
 * inside ResponseData.
 */
package com.sec.android.app.torverel.parentalcontrol.common.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.utils.MediaPath;

import java.util.List;

public class GetAlbums extends UseCase<GetAlbums.RequestData, GetAlbums.ResponseData> {
    private final MediaRepository mMediaRepository;

    public GetAlbums(@NonNull MediaRepository repository) {
        Preconditions.checkNotNull(repository, "repository cannot be null!");
        mMediaRepository = repository;
    }
    @Override
    protected void executeUseCase(RequestData requestData) {
        // The kid id, path and scan flag are forwarded unchanged; with the two-argument
        // RequestData the path is null.
        List<AlbumModel> albums = mMediaRepository.getFolder(requestData.getKidId(), requestData.getMediaPath(), requestData.scanMediaStore());
        if (albums == null) {
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new ResponseData(albums));
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private final List<AlbumModel> mAlbums;

        /**
         * executeUseCase never reaches this null check, because it already routes a null list to
         * onError.
         */
        public ResponseData(@NonNull List<AlbumModel> albums) {
            Preconditions.checkNotNull(albums, "albums cannot be null!");
            mAlbums = albums;
        }

        public List<AlbumModel> getAlbums() {
            return mAlbums;
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final MediaPath mMediaPath;
        private final int mKidId;
        private final boolean mScanMediaStore;

        public RequestData(int kidId, MediaPath mediaPath, boolean scanMediaStore) {
            mKidId = kidId;
            mMediaPath = mediaPath;
            mScanMediaStore = scanMediaStore;
        }

        /**
         * This leaves the path null, and getFolder receives that null as its path argument; the
         * path-taking constructor also accepts null and gives the same request.
         */
        public RequestData(int kidId, boolean scanMediaStore) {
            mKidId = kidId;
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
    }
}
