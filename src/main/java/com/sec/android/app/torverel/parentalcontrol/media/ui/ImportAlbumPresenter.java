/*
 * Mediates between the album import screen and the use cases. It loads the current user's native
 * albums, sorts them with AlbumComparator, caches them and pushes them to the view, and it adds
 * the albums the user selects. Results arrive through UseCaseHandler callbacks, and those
 * callbacks drop their result once detachView has cleared mView. attachView wires both directions
 * by giving the view this presenter.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.parentalcontrol.common.domain.AddAlbums;
import com.sec.android.app.torverel.parentalcontrol.media.domain.GetNativeAlbums;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;

import java.util.List;
import java.util.Objects;

public class ImportAlbumPresenter implements IImportAlbumContract.Presenter {
    private IImportAlbumContract.View mView;

    private final UseCaseHandler mUseCaseHandler;
    private final MediaRepository mMediaRepository;
    private final MediaStoreRepository mMediaStoreRepository;

    /**
     * Kept across view recreation, so start can redisplay albums without running the use case
     * again.
     */
    private List<AlbumModel> mAlbums = null;

    public ImportAlbumPresenter(@NonNull UseCaseHandler useCaseHandler,
                                @NonNull MediaRepository mediaRepository,
                                @NonNull MediaStoreRepository mediaStoreRepository) {
        mUseCaseHandler = Objects.requireNonNull(useCaseHandler, "usecaseHandler cannot be null");
        mMediaRepository = Objects.requireNonNull(mediaRepository, "mediaRepository cannot be null!");
        mMediaStoreRepository = Objects.requireNonNull(mediaStoreRepository, "mediaStoreRepository cannot be null!");
    }

    @Override
    public void addAlbums(List<AlbumModel> albums) {

        // The current user's id is read each time an add runs.
        mUseCaseHandler.execute(
                new AddAlbums(mMediaRepository),
                new AddAlbums.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(), albums),
                new UseCase.UseCaseCallback<AddAlbums.ResponseData>() {
                    @Override
                    public void onError(AddAlbums.ResponseData responseData) {
                        if (mView != null) {
                            // A failed add still closes the screen, reporting 0 and no sync, so
                            // the fragment shows no toast.
                            mView.onImportCompleted(0, false);
                        }
                    }

                    @Override
                    public void onSuccess(AddAlbums.ResponseData responseData) {
                        if (mView != null) {
                            // On success the inserted count is reported with isSyncAlbum true,
                            // which triggers the fragment's toast.
                            mView.onImportCompleted(responseData.getInsertedNum(), true);
                        }
                    }
                }
        );
    }

    @Override
    public void attachView(@NonNull IImportAlbumContract.View view) {
        mView = Objects.requireNonNull(view, "view cannot be null!");
        // Hands this presenter to the view, so attachView has to precede the fragment's
        // onCreateView, where start is called.
        mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void loadAlbums() {

        mUseCaseHandler.execute(
                new GetNativeAlbums(mMediaRepository, mMediaStoreRepository),
                new GetNativeAlbums.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(), true),
                new UseCase.UseCaseCallback<GetNativeAlbums.ResponseData>() {
                    @Override
                    public void onError(GetNativeAlbums.ResponseData responseData) {}

                    @Override
                    public void onSuccess(GetNativeAlbums.ResponseData responseData) {
                        mAlbums = responseData.getAlbums();
                        // Sorts the returned list in place before caching it, so a later start
                        // shows the same order.
                        mAlbums.sort(new AlbumComparator());
                        if(mView != null){
                            mView.showAlbums(mAlbums);
                        }
                    }
                }
        );
    }

    @Override
    public void openAlbum(AlbumModel album) {
        mView.showMediasInAlbum(album.getMediaPath());
    }

    @Override
    public void start() {
        // A cached list is shown straight away; only the first start, or one after a failed load,
        // queries the use case.
        if(mAlbums != null){
            mView.showAlbums(mAlbums);
        } else {
            loadAlbums();
        }
    }
}
