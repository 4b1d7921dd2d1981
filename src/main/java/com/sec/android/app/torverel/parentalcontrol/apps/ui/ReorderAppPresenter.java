/*
 * Loads the current user's apps into the reorder view and saves a reordered list back through the
 * use case handler. Saving is a chain of callbacks: the stored list is read, all of the user's
 * apps are deleted, and the new list is inserted. Each step starts only from the previous step's
 * callback. The view hears onReorderCompleted only when the insert succeeds. If the insert fails,
 * the list read at the start is inserted again. The current user's id is looked up anew for each
 * request rather than kept in a field.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import java.util.Objects;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.apps.domain.DeleteApps;
import com.sec.android.app.torverel.apps.domain.GetApps;
import com.sec.android.app.torverel.apps.domain.InsertApps;
import com.sec.android.app.torverel.data.parentalcontrol.AppsRepository;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

public class ReorderAppPresenter implements IReorderAppContract.Presenter {
    private static final String TAG = ReorderAppPresenter.class.getSimpleName();
    private final UseCaseHandler mUseCaseHandler;
    private final IReorderAppContract.View mView;
    private final AppsRepository mAppsRepository;

    public ReorderAppPresenter(@NonNull UseCaseHandler useCaseHandler, @NonNull IReorderAppContract.View view,
                               @NonNull AppsRepository appsRepository) {
        Objects.requireNonNull(useCaseHandler, "useCaseHandler can not be null");
        mUseCaseHandler = useCaseHandler;

        Objects.requireNonNull(view, "IReorderAppContract.View can not be null");
        mView = view;
        mView.setPresenter(this);

        Objects.requireNonNull(appsRepository, "appsRepository can not be null");
        mAppsRepository = appsRepository;
    }

    @Override
    public void start() {
        loadAppList();
    }

    @Override
    public void updateAppsInfo(List<AppModel> apps) {
        KidsLog.d(TAG, "updateAppsInfo()");
        // The stored apps are read again first: the view reorders the loaded models in place, so
        // only these rows can be written back if the insert fails after the delete.
        mUseCaseHandler.execute(new GetApps(mAppsRepository),
                new GetApps.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId()),
                new UseCase.UseCaseCallback<GetApps.ResponseData>() {
                    @Override
                    public void onSuccess(GetApps.ResponseData response) {
                        deleteApps(apps, response.getAppList());
                    }

                    @Override
                    public void onError(GetApps.ResponseData response) {
                        // No stored apps: there is nothing to write back.
                        deleteApps(apps, response.getAppList());
                    }
                });
    }

    /**
     * Removes every stored app of the current user. The insert of the new list runs only from the
     * success callback, so a failed delete leaves the stored rows untouched and the view is not
     * told.
     */
    private void deleteApps(List<AppModel> apps, List<AppModel> storedApps) {
        DeleteApps deleteApps = new DeleteApps(mAppsRepository);
        mUseCaseHandler.execute(deleteApps,
                new DeleteApps.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId()),
                new UseCase.UseCaseCallback<DeleteApps.ResponseData>() {
                    @Override
                    public void onSuccess(DeleteApps.ResponseData response) {
                        KidsLog.d(TAG, "delete successful. : " + response.getDeleted());
                        // storedApps is carried along so the insert step can write it back if it
                        // fails.
                        bulkInsertApps(apps, storedApps);
                    }

                    @Override
                    public void onError(DeleteApps.ResponseData response) {
                        KidsLog.d(TAG, "fail to delete apps.");
                    }
                });
    }

    private void loadAppList() {
        KidsLog.d(TAG, "loadAppList()");
        GetApps getApps = new GetApps(mAppsRepository);
        mUseCaseHandler.execute(getApps,
                new GetApps.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId()),
                new UseCase.UseCaseCallback<GetApps.ResponseData>() {
                    @Override
                    public void onSuccess(GetApps.ResponseData response) {
                        mView.showApps(response.getAppList());
                    }

                    @Override
                    public void onError(GetApps.ResponseData response) {
                        // The view is not notified on error and keeps whatever it showed before.
                        KidsLog.e(TAG, "loadAppList GetApps error.");
                    }
                });
    }

    /**
     * Writes the reordered list as the user's app set. It runs after the delete, so without the
     * restore step below a failure here would leave the user with no stored apps.
     */
    private void bulkInsertApps(List<AppModel> apps, List<AppModel> storedApps) {
        KidsLog.d(TAG, "bulkInsertApps()");
        InsertApps syncApps = new InsertApps(mAppsRepository);
        mUseCaseHandler.execute(syncApps, new InsertApps.RequestData(apps),
                new UseCase.UseCaseCallback<InsertApps.ResponseData>() {
                    @Override
                    public void onSuccess(InsertApps.ResponseData response) {
                        KidsLog.d(TAG, "bulkInsert successful. : " + response.getResult());
                        mView.onReorderCompleted();
                    }

                    @Override
                    public void onError(InsertApps.ResponseData response) {
                        KidsLog.e(TAG, "bulkInsertApps InsertApps error.");
                        // An empty previous list means nothing was stored, so no restore is tried.
                        // In either case the view is not told of the failure.
                        if (!storedApps.isEmpty()) {
                            mUseCaseHandler.execute(new InsertApps(mAppsRepository),
                                    new InsertApps.RequestData(storedApps),
                                    new UseCase.UseCaseCallback<InsertApps.ResponseData>() {
                                        @Override
                                        public void onSuccess(InsertApps.ResponseData restored) {
                                            KidsLog.d(TAG, "previous apps restored.");
                                        }

                                        @Override
                                        public void onError(InsertApps.ResponseData restored) {
                                            KidsLog.e(TAG, "restore of previous apps failed.");
                                        }
                                    });
                        }
                    }
                });
    }

}
