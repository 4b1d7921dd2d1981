/*
 * Presenter for the creations card: it loads the current user's creations through a GetCreations
 * use case and tells the view to show either the list or the empty state. The constructor
 * registers itself through the view's setPresenter, so the view holds this instance once
 * construction ends. start does nothing, and loading happens only when loadCreations is called.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.creation.CreationRepository;
import com.sec.android.app.torverel.parentalcontrol.creations.domain.GetCreations;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.CreationModel;

import java.util.List;

public class CreationCardPresenter implements ICreationCardContract.Presenter {
    private final UseCaseHandler mUseCaseHandler;
    private final ICreationCardContract.View mView;
    private final CreationRepository mCreationRepository;

    public CreationCardPresenter(@NonNull UseCaseHandler useCaseHandler,
            @NonNull CreationRepository creationRepository, @NonNull ICreationCardContract.View view) {
        Preconditions.checkNotNull(useCaseHandler, "usecaseHandler cannot be null");
        mUseCaseHandler = useCaseHandler;
        Preconditions.checkNotNull(view, "creationCardView cannot be null!");
        mView = view;
        mView.setPresenter(this);

        Preconditions.checkNotNull(creationRepository, "userRepository can not be null");
        mCreationRepository = creationRepository;
    }

    @Override
    public void loadCreations(int limit, boolean isSdCardMounted) {
        // Runs on the shared use case handler; the request carries the current user's id together
        // with the limit and SD card flag passed in unchanged.
        mUseCaseHandler.execute(new GetCreations(mCreationRepository),
                new GetCreations.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(), limit,
                        isSdCardMounted),
                new UseCase.UseCaseCallback<GetCreations.ResponseData>() {
                    @Override
                    public void onSuccess(GetCreations.ResponseData responseData) {
                        List<CreationModel> creations = responseData.getCreations();
                        // An empty result and an error both end in showEmptyView, so each callback
                        // leaves the card showing either thumbnails or the empty text.
                        if (creations.isEmpty()) {
                            mView.showEmptyView();
                        } else {
                            mView.showCreations(creations);
                        }
                    }

                    @Override
                    public void onError(GetCreations.ResponseData responseData) {
                        mView.showEmptyView();
                    }
                });
    }

    @Override
    public void start() {

    }
}
