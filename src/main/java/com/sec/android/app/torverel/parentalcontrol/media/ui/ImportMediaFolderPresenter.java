/*
 * Loads the current user's albums for the import screen, sorts them, and shows them in the view;
 * it also sends album picks back to that view. The constructor registers this presenter with the
 * view, so the view has its presenter before it calls start. start runs GetNativeAlbums on the
 * use-case handler, and its success callback passes the sorted list to showAlbums.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.parentalcontrol.media.domain.GetNativeAlbums;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.utils.MediaPath;

import java.util.List;

public class ImportMediaFolderPresenter implements IImportMediaFolderContract.Presenter {
    private final IImportMediaFolderContract.View mView;
    private final UseCaseHandler mUseCaseHandler;
    private final MediaRepository mMediaRepository;
    private final MediaStoreRepository mMediaStoreRepository;

    /**
     * Every dependency is checked for null. The view receives this presenter right after its own
     * check, before the repositories are checked.
     */
    public ImportMediaFolderPresenter(@NonNull UseCaseHandler useCaseHandler, @NonNull IImportMediaFolderContract.View view, @NonNull MediaRepository mediaRepository, @NonNull MediaStoreRepository mediaStoreRepository) {
        Preconditions.checkNotNull(useCaseHandler, "usecaseHandler cannot be null");
        this.mUseCaseHandler = useCaseHandler;
        Preconditions.checkNotNull(view, "view cannot be null!");
        this.mView = view;
        this.mView.setPresenter(this);
        Preconditions.checkNotNull(mediaRepository, "mediaRepository cannot be null!");
        this.mMediaRepository = mediaRepository;
        Preconditions.checkNotNull(mediaStoreRepository, "mediaStoreRepository cannot be null!");
        this.mMediaStoreRepository = mediaStoreRepository;
    }

    @Override
    public void loadAlbums() {
        // The request carries the id of the user returned by CurrentUserMgr, with the boolean
        // argument set to false.
        mUseCaseHandler.execute(new GetNativeAlbums(mMediaRepository, mMediaStoreRepository), new GetNativeAlbums.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(), false), new UseCase.UseCaseCallback<GetNativeAlbums.ResponseData>() {
            @Override // com.sec.garririo.domain.UseCase.UseCaseCallback
            public void onSuccess(GetNativeAlbums.ResponseData responseData) {
                List<AlbumModel> albumList = responseData.getAlbums();
                // Sorts the returned list in place, so the view receives that same list object in
                // AlbumComparator order.
                albumList.sort(new AlbumComparator());
                if (ImportMediaFolderPresenter.this.mView != null) {
                    ImportMediaFolderPresenter.this.mView.showAlbums(albumList);
                }
            }

            @Override // com.sec.garririo.domain.UseCase.UseCaseCallback
            public void onError(GetNativeAlbums.ResponseData responseData) {

            }
        });
    }

    @Override
    public void openAlbum(MediaPath mediaPath) {
        // The path goes straight back to the view, which forwards it to the file fragment.
        mView.showMediasInAlbum(mediaPath);
    }

    @Override
    public void start() {
        loadAlbums();
    }
}
