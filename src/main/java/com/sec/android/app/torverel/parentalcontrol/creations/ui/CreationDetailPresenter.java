/*
 * Links the creation detail view to the load and delete use cases, run through the use case
 * handler. The constructor registers itself with the view, so the fragment can call back into it.
 * deleteCreation wraps one path in a DeleteCreations request and calls onDeleteCompleted on
 * success. loadCreations asks for the current user's creations with no limit and passes the list
 * to showCreations. Errors from either use case are ignored, so the view keeps its current state.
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
import com.sec.garririo.utils.MediaPath;

public class CreationDetailPresenter implements ICreationDetailContract.Presenter {
    private final UseCaseHandler mUseCaseHandler;
    private final ICreationDetailContract.View mView;

    private final CreationRepository mCreationRepository;
    private final MediaStoreRepository mMediaStoreRepository;

    CreationDetailPresenter(@NonNull UseCaseHandler useCaseHandler, @NonNull ICreationDetailContract.View view,
                            @NonNull CreationRepository creationRepository, @NonNull MediaStoreRepository mediaStoreRepository) {
        Preconditions.checkNotNull(useCaseHandler, "usecaseHandler cannot be null");
        this.mUseCaseHandler = useCaseHandler;

        Preconditions.checkNotNull(view, "View cannot be null!");
        this.mView = view;
        // Hands this presenter to the view during construction, so the view can call loadCreations
        // and deleteCreation.
        this.mView.setPresenter(this);

        Preconditions.checkNotNull(creationRepository, "creationRepository can not be null");
        this.mCreationRepository = creationRepository;

        Preconditions.checkNotNull(mediaStoreRepository, "mediaStoreRepository can not be null");
        this.mMediaStoreRepository = mediaStoreRepository;
    }

    @Override
    public void deleteCreation(MediaPath mediaPath) {
        // A new use case instance is created for each call; the repositories are shared.
        this.mUseCaseHandler.execute(new DeleteCreations(mCreationRepository, mMediaStoreRepository),
                new DeleteCreations.RequestData(mediaPath),
                new UseCase.UseCaseCallback<DeleteCreations.ResponseData>() {
                    @Override
                    public void onSuccess(DeleteCreations.ResponseData response) {
                        if (mView != null) {
                            mView.onDeleteCompleted();
                        }
                    }

                    @Override
                    public void onError(DeleteCreations.ResponseData nullResponse) {
                    }
                });
    }

    @Override
    public void loadCreations(boolean includeSDCard) {
        // The current user's id is the kid id. The two-argument request uses limit -1, which
        // selects the unlimited query.
        this.mUseCaseHandler.execute(new GetCreations(mCreationRepository), new GetCreations.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(), includeSDCard),
                new UseCase.UseCaseCallback<GetCreations.ResponseData>() {
                    @Override
                    public void onSuccess(GetCreations.ResponseData response) {
                        if (mView != null) {
                            mView.showCreations(response.getCreations());
                        }
                    }

                    @Override
                    public void onError(GetCreations.ResponseData nullResponse) {
                    }
                });
    }

    @Override
    public void start() {
    }
}
