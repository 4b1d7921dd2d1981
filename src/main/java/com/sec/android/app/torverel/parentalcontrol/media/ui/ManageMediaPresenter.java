/*
 * Presenter for the media screen of one album. It loads media from one of two sources depending on
 * the sync flag, caches them in mMedias and hands them to the view. The flag stored by the latest
 * loadMedias also decides how deleteMedias works. For a sync album it deletes the selected paths
 * with DeleteAlbums, removes those items from the cache and stores what is left through AddMedias.
 * For any other album it deletes the selected models with DeleteMedias. The view is fixed in the
 * constructor, which also registers this presenter on it, so the view can load as soon as it is
 * created.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.parentalcontrol.common.domain.AddMedias;
import com.sec.android.app.torverel.parentalcontrol.common.domain.DeleteAlbums;
import com.sec.android.app.torverel.parentalcontrol.common.domain.DeleteMedias;
import com.sec.android.app.torverel.parentalcontrol.common.domain.GetMedias;
import com.sec.android.app.torverel.parentalcontrol.media.domain.GetNativeMedias;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.KidsLog;
import com.sec.garririo.utils.MediaPath;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ManageMediaPresenter implements IManageMediaContract.Presenter {
    private static final String TAG = "ManageMediaPresenter";
    /**
     * Written by every loadMedias call; deleteMedias branches on it, so it must describe the
     * source the current list came from.
     */
    private boolean mIsSyncAlbum;
    /**
     * Replaced by each successful load. On the sync path of deleteMedias it is trimmed and then
     * stored again.
     */
    private List<MediaModel> mMedias = new ArrayList<>();
    private final MediaRepository mMediaRepository;
    private final MediaStoreRepository mMediaStoreRepository;
    private final IManageMediaContract.View mView;
    private final UseCaseHandler mUseCaseHandler;

    public ManageMediaPresenter(@NonNull UseCaseHandler useCaseHandler,
                                @NonNull IManageMediaContract.View manageMediaView,
                                @NonNull MediaRepository mediaRepository,
                                @NonNull MediaStoreRepository mediaStoreRepository) {
        this.mUseCaseHandler = Preconditions.checkNotNull(useCaseHandler, "usecaseHandler cannot be null");
        this.mView = Preconditions.checkNotNull(manageMediaView, "view cannot be null!");
        // Registering here gives the view a presenter before it can call loadMedias.
        this.mView.setPresenter(this);
        this.mMediaRepository = Preconditions.checkNotNull(mediaRepository, "mediaRepository cannot be null!");
        this.mMediaStoreRepository = Preconditions.checkNotNull(mediaStoreRepository, "mediaStoreRepository cannot be null!");
    }

    /**
     * Stores the given list for the current user as allowed media. It ends the sync deletion path,
     * so success reports completion through onDeleteCompleted.
     */
    private void insertAllowedMedias(List<MediaModel> allowedMedias) {
        this.mUseCaseHandler.execute(new AddMedias(this.mMediaRepository),
                new AddMedias.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(), allowedMedias),
                new UseCase.UseCaseCallback<AddMedias.ResponseData>() {
                    @Override
                    public void onSuccess(AddMedias.ResponseData responseData) {
                        if (ManageMediaPresenter.this.mView != null) {
                            ManageMediaPresenter.this.mView.onDeleteCompleted();
                        }
                    }

                    @Override
                    public void onError(AddMedias.ResponseData responseData) {
                        KidsLog.i(ManageMediaPresenter.TAG, "deleteMedias error");
                    }
                });
    }

    @Override
    public void addAlbums() {
        this.mView.showAddAlbums();
    }

    @Override
    public void deleteMedias(List<MediaModel> selectedMedia) {
        // Sync path example: the album holds A, B and C and B is selected. DeleteAlbums gets B's
        // path, the cache becomes [A, C] and insertAllowedMedias([A, C]) runs. If A, B and C are
        // all selected, the cache empties and completion is reported directly.
        if (this.mIsSyncAlbum) {
            List<MediaPath> deletedMediaPathList = (List) selectedMedia.stream()
                    .map(MediaModel::getMediaPath)
                    .collect(Collectors.toList());
            this.mUseCaseHandler.execute(new DeleteAlbums(this.mMediaRepository),
                    new DeleteAlbums.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(),
                            deletedMediaPathList),
                    new UseCase.UseCaseCallback<DeleteAlbums.ResponseData>() {
                        @Override
                        public void onSuccess(DeleteAlbums.ResponseData responseData) {
                            // removeAll matches items with MediaModel's equals.
                            ManageMediaPresenter.this.mMedias.removeAll(selectedMedia);
                            if (ManageMediaPresenter.this.mMedias.size() == 0) {
                                ManageMediaPresenter.this.mView.onDeleteCompleted();
                            } else {
                                ManageMediaPresenter.this.insertAllowedMedias(ManageMediaPresenter.this.mMedias);
                            }
                        }

                        @Override
                        public void onError(DeleteAlbums.ResponseData responseData) {
                            KidsLog.i(ManageMediaPresenter.TAG, "deleteMedias error");
                        }
                    });
        } else {
            // Non-sync path: the selected models go directly to DeleteMedias for the current user.
            this.mUseCaseHandler.execute(new DeleteMedias(this.mMediaRepository),
                    new DeleteMedias.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(), selectedMedia),
                    new UseCase.UseCaseCallback<DeleteMedias.ResponseData>() {
                        @Override
                        public void onSuccess(DeleteMedias.ResponseData responseData) {
                            if (ManageMediaPresenter.this.mView != null) {
                                ManageMediaPresenter.this.mView.onDeleteCompleted();
                            }
                        }

                        @Override
                        public void onError(DeleteMedias.ResponseData responseData) {
                            KidsLog.i(ManageMediaPresenter.TAG, "deleteMedias error");
                        }
                    });
        }
    }

    @Override
    public void loadMedias(MediaPath selectedAlbum, boolean isSyncAlbum, boolean isRefresh) {
        // The flag is stored before the request, so a delete made after this call takes the branch
        // matching this load.
        this.mIsSyncAlbum = isSyncAlbum;
        if (isSyncAlbum) {
            // GetNativeMedias receives both repositories and only the album path, with no user id.
            this.mUseCaseHandler.execute(new GetNativeMedias(this.mMediaRepository, this.mMediaStoreRepository),
                    new GetNativeMedias.RequestData(selectedAlbum),
                    new UseCase.UseCaseCallback<GetNativeMedias.ResponseData>() {
                        @Override
                        public void onSuccess(GetNativeMedias.ResponseData responseData) {
                            ManageMediaPresenter.this.mMedias = responseData.getMedias();
                            // With ManageMediaFragment as the view, the adapter keeps this same
                            // list object, so later changes to mMedias also change the adapter's
                            // data.
                            ManageMediaPresenter.this.mView.showMedias(ManageMediaPresenter.this.mMedias);
                        }

                        @Override
                        public void onError(GetNativeMedias.ResponseData responseData) {
                            KidsLog.i(ManageMediaPresenter.TAG, "loadMedias error");
                        }
                    });
        } else {
            // GetMedias is queried with the current user id, the value 1, the album path and the
            // isRefresh flag.
            this.mUseCaseHandler.execute(new GetMedias(this.mMediaRepository), new GetMedias.RequestData(
                            CurrentUserMgr.getInstance().getCurrentUser().getId(), 1, selectedAlbum, isRefresh),
                    new UseCase.UseCaseCallback<GetMedias.ResponseData>() {
                        @Override
                        public void onSuccess(GetMedias.ResponseData responseData) {
                            ManageMediaPresenter.this.mMedias = responseData.getMedias();
                            ManageMediaPresenter.this.mView.showMedias(ManageMediaPresenter.this.mMedias);
                        }

                        @Override
                        public void onError(GetMedias.ResponseData responseData) {
                            KidsLog.i(ManageMediaPresenter.TAG, "loadMedias error");
                        }
                    });
        }
    }

    /**
     * Nothing runs here; loading starts when the view calls loadMedias.
     */
    @Override
    public void start() {
    }
}
