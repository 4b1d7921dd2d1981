/*
 * Drives the screen for viewing and deleting creations by running use cases through the handler
 * and forwarding results to an attached view. attachView stores the view and gives it this
 * presenter. loadCreations runs GetCreations for the current user's id and caches the returned
 * list, and start replays that cache. deleteCreations runs DeleteCreations on a list of paths and
 * reports how many were requested. Success callbacks reach the view only while one is attached,
 * and the error callbacks take no action.
 */
package com.sec.android.app.torverel.parentalcontrol.creations.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.creation.CreationRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.parentalcontrol.creations.domain.DeleteCreations;
import com.sec.android.app.torverel.parentalcontrol.creations.domain.GetCreations;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.CreationModel;
import com.sec.garririo.utils.MediaPath;

import java.util.List;

/**
 * Implementation of {@link IManageCreationContract.Presenter}
 */
public class ManageCreationPresenter implements IManageCreationContract.Presenter {

    /**
     * The {@link UseCaseHandler}.
     */
    private final UseCaseHandler mUseCaseHandler;

    /**
     * The {@link IManageCreationContract.View} reference.
     */
    private IManageCreationContract.View mView = null;

    /**
     * The {@link CreationRepository} reference.
     */
    private final CreationRepository mCreationRepository;

    /**
     * The {@link MediaStoreRepository} reference.
     */
    private final MediaStoreRepository mMediaStoreRepository;

    /**
     * The {@link CreationModel}s received.
     */
    private List<CreationModel> mCreations = null;

    /**
     * Instantiates a new Manage creation presenter.
     *
     * @param usecaseHandler      the usecase handler
     * @param creationRepository  the creation repository
     * @param mediaStoreRepository the media store repository
     */
    ManageCreationPresenter(@NonNull UseCaseHandler usecaseHandler,
                            @NonNull CreationRepository creationRepository,
                            @NonNull MediaStoreRepository mediaStoreRepository) {
        // Each dependency is checked before it is stored, so a null argument fails at construction
        // with a NullPointerException instead of inside a later use case call.
        Preconditions.checkNotNull(usecaseHandler, "usecaseHandler cannot be null");
        this.mUseCaseHandler = usecaseHandler;
        Preconditions.checkNotNull(creationRepository, "creationRepository can not be null");
        this.mCreationRepository = creationRepository;
        Preconditions.checkNotNull(mediaStoreRepository, "mediaStoreRepository can not be null");
        this.mMediaStoreRepository = mediaStoreRepository;
    }

    @Override
    public void attachView(@NonNull IManageCreationContract.View view) {
        Preconditions.checkNotNull(view, "view cannot be null!");

        mView = view;

        // The view gets a back-reference to this presenter; attachView has to come before start,
        // because start calls mView without a null check.
        mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void start() {
        // mCreations stays null until the first successful load, so start shows nothing before
        // then and needs no data of its own.
        if (mCreations != null) {
            mView.showCreations(mCreations);
        }
    }

    @Override
    public void loadCreations(boolean useCache) {
        // The user id is read from CurrentUserMgr when the call is made, so the request targets
        // whoever is current at that moment; useCache goes to GetCreations unchanged.
        mUseCaseHandler.execute(new GetCreations(mCreationRepository),
                new GetCreations.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(), useCache),
                new UseCase.UseCaseCallback<GetCreations.ResponseData>() {
                    @Override
                    public void onSuccess(GetCreations.ResponseData response) {
                        // The list is cached even when no view is attached, so a view attached
                        // later can receive it through start.
                        mCreations = response.getCreations();
                        if (mView != null) {
                            mView.showCreations(mCreations);
                        }
                    }

                    @Override
                    public void onError(GetCreations.ResponseData response) {

                    }
                });
    }

    @Override
    public void deleteCreations(final List<MediaPath> pathList) {
        mUseCaseHandler.execute(new DeleteCreations(mCreationRepository, mMediaStoreRepository),
                new DeleteCreations.RequestData(pathList),
                new UseCase.UseCaseCallback<DeleteCreations.ResponseData>() {
                    @Override
                    public void onSuccess(DeleteCreations.ResponseData response) {
                        if (mView != null) {
                            // The reported count is the size of the requested path list, not a
                            // figure taken from the response.
                            mView.onDeleteCompleted(pathList.size());
                        }
                    }

                    @Override
                    public void onError(DeleteCreations.ResponseData response) {

                    }
                });
    }
}
