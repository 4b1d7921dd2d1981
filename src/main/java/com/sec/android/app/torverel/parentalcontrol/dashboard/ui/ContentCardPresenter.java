/*
 * Presenter for the allowed-content dashboard card: it runs use cases through the shared
 * UseCaseHandler for the current user and hands the results to the card view. start() loads the
 * user's apps and passes their package names to the view, and the view then decides which of
 * getContactCount, getMediaCount and getMusicCount to call. Each count falls back to zero on
 * error, while a failed app load is only logged. The open methods forward taps straight to the
 * view, except openStore, which first loads the users to build a comma-separated id list.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.apps.domain.GetApps;
import com.sec.android.app.torverel.data.parentalcontrol.ContactRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.android.app.torverel.parentalcontrol.dashboard.domain.GetContactCount;
import com.sec.android.app.torverel.parentalcontrol.dashboard.domain.GetMediaCount;
import com.sec.android.app.torverel.parentalcontrol.dashboard.domain.GetMusicCount;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.android.app.torverel.profile.domain.GetUsers;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

import java.util.List;
import java.util.stream.Collectors;

@SuppressWarnings("WeakerAccess")
public class ContentCardPresenter implements IContentCardContract.Presenter {
    private static final String TAG = ContentCardPresenter.class.getSimpleName();
    private final UseCaseHandler mUseCaseHandler;
    private final IContentCardContract.View mView;
    private final AppsRepository mAppsRepository;
    private final ContactRepository mWhiteContactRepository;
    private final MediaRepository mMediaRepository;
    private final MediaStoreRepository mMediaStoreRepository;
    private final UserRepository mUserRepository;

    /**
     * The view receives this presenter before the repository fields are assigned, so any call back
     * into the presenter from inside setPresenter would find those fields still null.
     */
    public ContentCardPresenter(@NonNull UseCaseHandler useCaseHandler, @NonNull UserRepository userRepository,
                                @NonNull ContactRepository whiteContactRepository,
                                @NonNull AppsRepository appsRepository, @NonNull MediaRepository mediaRepository,
                                @NonNull MediaStoreRepository mediaStoreRepository,
                                @NonNull IContentCardContract.View dashboardView) {
        Preconditions.checkNotNull(useCaseHandler, "usecaseHandler cannot be null");
        mUseCaseHandler = useCaseHandler;
        Preconditions.checkNotNull(dashboardView, "dashboardView cannot be null!");
        mView = dashboardView;
        mView.setPresenter(this);
        Preconditions.checkNotNull(userRepository, "userRepository can not be null");
        mUserRepository = userRepository;
        Preconditions.checkNotNull(whiteContactRepository, "whiteContactRepository can not be null");
        mWhiteContactRepository = whiteContactRepository;
        Preconditions.checkNotNull(appsRepository, "appsRepository can not be null");
        mAppsRepository = appsRepository;
        Preconditions.checkNotNull(mediaRepository, "mediaRepository can not be null");
        mMediaRepository = mediaRepository;
        Preconditions.checkNotNull(mediaStoreRepository, "mediaStoreRepository can not be null");
        mMediaStoreRepository = mediaStoreRepository;
    }

    @Override
    public void getContactCount() {
        // Each call builds a fresh use case and keys the request on the current user's id as read
        // at call time, so a user switch between calls changes which counts are loaded.
        GetContactCount getContactCount = new GetContactCount(mWhiteContactRepository);
        GetContactCount.RequestData requestData = new GetContactCount.RequestData(
                CurrentUserMgr.getInstance().getCurrentUser().getId());
        mUseCaseHandler.execute(getContactCount, requestData, new UseCase.UseCaseCallback<GetContactCount
                .ResponseData>() {

            @Override
            public void onSuccess(GetContactCount.ResponseData responseData) {
                if (mView != null) {
                    mView.showContactCount(responseData.getContactCount());
                }
            }

            @Override
            public void onError(GetContactCount.ResponseData responseData) {
                if (mView != null) {
                    mView.showContactCount(0);
                }
            }
        });
    }

    @Override
    public void getMediaCount() {
        GetMediaCount getMediaCount = new GetMediaCount(mMediaRepository, mMediaStoreRepository);
        GetMediaCount.RequestData requestData = new GetMediaCount.RequestData(
                CurrentUserMgr.getInstance().getCurrentUser().getId());
        mUseCaseHandler.execute(getMediaCount, requestData, new UseCase.UseCaseCallback<GetMediaCount
                .ResponseData>() {

            @Override
            public void onSuccess(GetMediaCount.ResponseData responseData) {
                if (mView != null) {
                    // Images and videos arrive in one response and are shown together on a single
                    // row.
                    mView.showMediaCount(responseData.getImageCount(), responseData.getVideoCount());
                }
            }

            @Override
            public void onError(GetMediaCount.ResponseData responseData) {
                // Both counts fall back to zero on failure.
                if (mView != null) {
                    mView.showMediaCount(0, 0);
                }
            }
        });
    }

    @Override
    public void getMusicCount() {
        GetMusicCount getMusicCount = new GetMusicCount(mMediaRepository);
        GetMusicCount.RequestData requestData = new GetMusicCount.RequestData(
                CurrentUserMgr.getInstance().getCurrentUser().getId());
        mUseCaseHandler.execute(getMusicCount, requestData, new UseCase.UseCaseCallback<GetMusicCount
                .ResponseData>() {

            @Override
            public void onSuccess(GetMusicCount.ResponseData responseData) {
                if (mView != null) {
                    mView.showMusicCount(responseData.getMusicCount());
                }
            }

            @Override
            public void onError(GetMusicCount.ResponseData responseData) {
                if (mView != null) {
                    mView.showMusicCount(0);
                }
            }
        });
    }

    @Override
    public void start() {
        loadApps();
    }

    @Override
    public void loadApps() {
        GetApps getApps = new GetApps(mAppsRepository);
        GetApps.RequestData requestData = new GetApps.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId());
        mUseCaseHandler.execute(getApps, requestData, new UseCase.UseCaseCallback<GetApps.ResponseData>() {

            @Override
            public void onSuccess(GetApps.ResponseData responseData) {
                List<AppModel> apps = responseData.getAppList();
                if (mView != null) {
                    // Only package names reach the view, which both counts them for the apps row
                    // and checks them for the companion content apps.
                    mView.showContentInfo(apps.stream().map(AppModel::getPackageName).collect(Collectors.toList()));
                }
            }

            @Override
            public void onError(GetApps.ResponseData responseData) {
                KidsLog.i(TAG, "fail to load apps.");
            }
        });
    }

    @Override
    public void openApps() {
        mView.showApps();
    }

    @Override
    public void openContacts() {
        mView.showContacts();
    }

    @Override
    public void openMedia() {
        mView.showMedia();
    }

    @Override
    public void openMusic() {
        mView.showMusic();
    }

    @Override
    public void openStore() {
        // The use case runs with null request data, and the user list in its response is joined
        // into one id string.
        GetUsers getUsers = new GetUsers(mUserRepository);
        mUseCaseHandler.execute(getUsers, null, new UseCase.UseCaseCallback<GetUsers
                .ResponseData>() {
            @Override
            public void onSuccess(GetUsers.ResponseData responseData) {
                List<UserInfo> users = responseData.getUsers();

                StringBuilder stringBuilder = new StringBuilder();
                final int usersCount = users.size();
                // Appends a comma after every id except the last: ids 0, 10 and 11 give "0,10,11",
                // and an empty list gives an empty string.
                for (int i = 0; i < usersCount; i++) {
                    stringBuilder.append(users.get(i).getId());
                    if (i < usersCount - 1) {
                        stringBuilder.append(",");
                    }
                }

                // The current user's id and name go to the view together with the joined id list.
                UserInfo userInfo = CurrentUserMgr.getInstance().getCurrentUser();
                if (mView != null) {
                    mView.showStore(userInfo.getId(), userInfo.getUserName(), stringBuilder.toString());
                }
            }

            @Override
            public void onError(GetUsers.ResponseData responseData) {
                // no-op
            }
        });
    }
}
