/*
 * Presenter for the album management screen: it fetches the current user's albums through the
 * GetAlbums use case, sorts them with AlbumComparator, keeps them in mAlbums and pushes them to
 * the attached view. A view is attached with attachView, which also registers this presenter on
 * it, and released with detachView. The asynchronous callbacks check mView for null because a
 * result may arrive after the view has been detached. start reuses the cached list when there is
 * one and otherwise loads with the publish flag set to true. deleteAlbums turns the selected
 * models into media paths, runs DeleteAlbums, tells the view it finished and then reloads.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.parentalcontrol.common.domain.DeleteAlbums;
import com.sec.android.app.torverel.parentalcontrol.common.domain.GetAlbums;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.utils.MediaPath;

import java.util.List;
import java.util.stream.Collectors;

public class ManageAlbumPresenter implements IManageAlbumContract.Presenter {
    /**
     * Stays null until the first successful load; start relies on that null to decide whether to
     * fetch or to show the cache.
     */
    private List<AlbumModel> mAlbums = null;
    private final MediaRepository mMediaRepository;
    private IManageAlbumContract.View mView;
    private final UseCaseHandler mUseCaseHandler;

    public ManageAlbumPresenter(@NonNull UseCaseHandler useCaseHandler, @NonNull MediaRepository mediaRepository) {
        this.mUseCaseHandler = Preconditions.checkNotNull(useCaseHandler, "usecaseHandler cannot be null");
        this.mMediaRepository = Preconditions.checkNotNull(mediaRepository, "mediaRepository cannot be null!");
    }

    /**
     * Loads albums for the current user id; isEnablePublish goes unchanged into the request, and
     * only start passes true.
     */
    private void loadAlbums(boolean isEnablePublish) {
        this.mUseCaseHandler.execute(new GetAlbums(this.mMediaRepository),
                new GetAlbums.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(), isEnablePublish),
                new UseCase.UseCaseCallback<GetAlbums.ResponseData>() {
                    @Override
                    public void onSuccess(GetAlbums.ResponseData responseData) {
                        // Replaces the cache with the new list and sorts it in place, so the
                        // cached list and the shown list have the same order.
                        ManageAlbumPresenter.this.mAlbums = responseData.getAlbums();
                        ManageAlbumPresenter.this.mAlbums.sort(new AlbumComparator());
                        // The view may have been detached while the request was running, so the
                        // list is cached but not shown.
                        if (ManageAlbumPresenter.this.mView != null) {
                            ManageAlbumPresenter.this.mView.showAlbums(ManageAlbumPresenter.this.mAlbums);
                        }
                    }

                    @Override
                    public void onError(GetAlbums.ResponseData responseData) {
                    }
                });
    }

    @Override
    public void addAlbums() {
        this.mView.showAddAlbums();
    }

    @Override
    public void attachView(@NonNull IManageAlbumContract.View view) {
        // Registering the presenter on the view lets the view call back into this same instance.
        this.mView = Preconditions.checkNotNull(view, "view cannot be null!");
        this.mView.setPresenter(this);
    }

    @Override
    public void deleteAlbums(List<AlbumModel> deleteAlbumModelList) {
        // Only the media paths of the selected albums are sent to DeleteAlbums, not the models
        // themselves.
        List<MediaPath> deleteAlbumPathList = (List) deleteAlbumModelList.stream()
                .map(AlbumModel::getMediaPath)
                .collect(Collectors.toList());
        this.mUseCaseHandler.execute(new DeleteAlbums(this.mMediaRepository),
                new DeleteAlbums.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(),
                        deleteAlbumPathList),
                new UseCase.UseCaseCallback<DeleteAlbums.ResponseData>() {
                    @Override
                    public void onSuccess(DeleteAlbums.ResponseData responseData) {
                        // The view hears that deletion finished before the reload starts, and the
                        // reload then refreshes mAlbums with the publish flag set to false.
                        if (ManageAlbumPresenter.this.mView != null) {
                            ManageAlbumPresenter.this.mView.onDeleteCompleted();
                        }
                        ManageAlbumPresenter.this.loadAlbums(false);
                    }

                    @Override
                    public void onError(DeleteAlbums.ResponseData responseData) {
                    }
                });
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    @Override
    public void loadAlbums() {
        loadAlbums(false);
    }

    @Override
    public void openAlbum(AlbumModel albumModel) {
        this.mView.showMediasInAlbum(albumModel);
    }

    @Override
    public void start() {
        // With a cached list, for example after the view is attached again, the albums are shown
        // without a new request.
        if (this.mAlbums != null) {
            this.mView.showAlbums(this.mAlbums);
        } else {
            loadAlbums(true);
        }
    }
}
