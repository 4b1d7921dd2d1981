/*
 * Drives the screen that lists the current user's allowed music. It fetches and deletes media
 * through use cases run by the UseCaseHandler and pushes the results into an attached view. A view
 * must be attached through attachView before start or addMusic run, because both call it directly.
 * detachView clears the view, and asynchronous callbacks that arrive afterwards skip their view
 * updates. mMusicList caches the last fetched list so start can redraw from it without a new
 * query, and every successful delete triggers a fresh load that replaces the cache.
 */
package com.sec.android.app.torverel.parentalcontrol.music.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.parentalcontrol.common.domain.DeleteMedias;
import com.sec.android.app.torverel.parentalcontrol.common.domain.GetMedias;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

public class ManageMusicPresenter implements IManageMusicContract.Presenter {
    private static final String TAG = ManageMusicPresenter.class.getSimpleName();

    private final UseCaseHandler mUseCaseHandler;

    private final MediaRepository mMediaRepository;

    private IManageMusicContract.View mView;

    /**
     * Null until the first successful load; start treats null as nothing cached yet.
     */
    private List<MediaModel> mMusicList = null;

    public ManageMusicPresenter(@NonNull UseCaseHandler useCaseHandler,
                                @NonNull MediaRepository mediaRepository) {
        mUseCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        mMediaRepository = Preconditions.checkNotNull(mediaRepository, "mediaRepository cannot be null!");
    }

    @Override
    public void addMusic() {
        mView.showAddMusic();
    }

    @Override
    public void attachView(@NonNull IManageMusicContract.View view) {
        mView = Preconditions.checkNotNull(view, "view cannot be null!");
        mView.setPresenter(this);
    }

    @Override
    public void deleteMusic(List<MediaModel> selectedList) {
        // The delete is scoped to the user who is current at call time, and selectedList is handed
        // to DeleteMedias unchanged.
        DeleteMedias.RequestData requestData =
                new DeleteMedias.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(), selectedList);
        mUseCaseHandler.execute(new DeleteMedias(mMediaRepository), requestData,
                new UseCase.UseCaseCallback<DeleteMedias.ResponseData>() {
                    @Override
                    public void onSuccess(DeleteMedias.ResponseData response) {
                        // The callback can arrive after detachView, so the view is checked; the
                        // reload below runs either way, which keeps the cache in step with the
                        // repository.
                        if (mView != null) {
                            mView.onDeleteCompleted();
                        }
                        loadAllowedMusic(false);
                    }

                    @Override
                    public void onError(DeleteMedias.ResponseData error) {
                        // Failures are only logged, so the view gets no notice and the cached list
                        // is left as it was.
                        KidsLog.i(TAG, "Delete Music error");
                    }
                });
    }

    @Override
    public void detachView() {
        mView = null;
    }

    /**
     * Shared by the public no-argument load, which passes false, and by start's first load, which
     * passes true; forceRefresh goes to GetMedias as given.
     */
    private void loadAllowedMusic(boolean forceRefresh) {
        // media type 2 selects music
        mUseCaseHandler.execute(new GetMedias(mMediaRepository),
                new GetMedias.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(),
                        2, forceRefresh),
                new UseCase.UseCaseCallback<GetMedias.ResponseData>() {
                    @Override
                    public void onSuccess(GetMedias.ResponseData response) {
                        // The cache is updated even when no view is attached, so a later start can
                        // show this list without querying again.
                        mMusicList = response.getMedias();
                        if (mView != null) {
                            mView.updateMusicList(mMusicList);
                        }
                    }

                    @Override
                    public void onError(GetMedias.ResponseData error) {
                        KidsLog.i(TAG, "Get Music error");
                    }
                });
    }

    @Override
    public void loadAllowedMusic() {
        loadAllowedMusic(false);
    }

    @Override
    public void start() {
        // When the screen returns after one successful load, the cached list is shown at once;
        // only a start with nothing cached asks for a forced refresh.
        if (mMusicList != null) {
            mView.updateMusicList(mMusicList);
        } else {
            loadAllowedMusic(true);
        }
    }
}
