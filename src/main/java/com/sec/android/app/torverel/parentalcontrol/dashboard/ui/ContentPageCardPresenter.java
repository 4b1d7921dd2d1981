/*
 * Presenter for the content-page card: it reads the current user's content button flag to show
 * whether the content page is on, and writes changes through the UpdateUser use case. start() only
 * redraws from the in-memory current user. updateContentPage changes that user first, then saves
 * it and redraws whether the save succeeds or fails.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.android.app.torverel.profile.domain.UpdateUser;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

public class ContentPageCardPresenter implements IContentPageCardContract.Presenter {
    private static final String TAG = ContentCardPresenter.class.getSimpleName();

    private final UseCaseHandler mUseCaseHandler;
    private final IContentPageCardContract.View mView;
    private final UserRepository mUserRepository;

    public ContentPageCardPresenter(@NonNull UseCaseHandler useCaseHandler, @NonNull UserRepository userRepository,
                                    @NonNull IContentPageCardContract.View contentPageCardView) {
        Preconditions.checkNotNull(useCaseHandler, "useCaseHandler cannot be null");
        mUseCaseHandler = useCaseHandler;

        Preconditions.checkNotNull(userRepository, "userRepository cannot be null!");
        mUserRepository = userRepository;

        Preconditions.checkNotNull(contentPageCardView, "contentPageCardView cannot be null!");
        mView = contentPageCardView;
        // The view gets this presenter only after both other fields are set, so it can call back
        // into the presenter at once.
        mView.setPresenter(this);
    }

    private void getContentPageInfo() {
        UserInfo currentUserInfo = CurrentUserMgr.getInstance().getCurrentUser();
        // Only the value 1 counts as on; 0 or any other stored value is shown as off.
        boolean isContentPageOn = (currentUserInfo.getContentButton() == 1);

        mView.showContentPageInfo(isContentPageOn);
    }

    @Override
    public void start() {
        getContentPageInfo();
    }

    @Override
    public void updateContentPage(boolean isContentPageOn) {
        UserInfo userInfo = CurrentUserMgr.getInstance().getCurrentUser();
        // The current user object is changed before the write runs. If the update fails, the
        // previous value is put back and the view is redrawn.
        final int previousContentButton = userInfo.getContentButton();
        // True is stored as 1 and false as 0, which matches the check used when the flag is read.
        userInfo.setContentButton(isContentPageOn ? 1 : 0);

        UpdateUser updateUser = new UpdateUser(mUserRepository);
        UpdateUser.RequestData requestData = new UpdateUser.RequestData(userInfo);
        mUseCaseHandler.execute(updateUser, requestData, new UseCase.UseCaseCallback<UpdateUser.ResponseData>() {

            @Override
            public void onSuccess(UpdateUser.ResponseData responseData) {
                // On success the updated user object is stored again as the current user with the
                // false flag, then the card redraws from it.
                CurrentUserMgr.getInstance().setCurrentUser(userInfo, false);
                getContentPageInfo();
            }

            @Override
            public void onError(UpdateUser.ResponseData responseData) {
                KidsLog.i(TAG, "updateContentPage onError()");
                userInfo.setContentButton(previousContentButton);
                getContentPageInfo();
            }
        });
    }
}
