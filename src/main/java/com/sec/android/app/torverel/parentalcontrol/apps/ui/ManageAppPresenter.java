/*
 * Loads and deletes the current user's apps through use cases run by the use case handler, and
 * pushes the results to the attached view. The loaded list is cached, so when the presenter is
 * retained across recreation, start shows it again without a new query. attachView must come
 * before start, addApps or changeOrder, which call the view without a null check. The use case
 * callbacks check for a detached view.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.apps.domain.DeleteApps;
import com.sec.android.app.torverel.apps.domain.GetApps;
import com.sec.android.app.torverel.data.parentalcontrol.AppsRepository;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.utils.KidsLog;

import java.util.List;
import java.util.Objects;

public class ManageAppPresenter implements IManageAppContract.Presenter {
    private static String TAG = "ManageAppPresenter";

    private final AppsRepository mAppsRepository;
    private final UseCaseHandler mUseCaseHandler;

    /**
     * Cached result of the last successful load; it is null until then, which makes start query
     * the repository.
     */
    private List<AppModel> mApps = null;
    private IManageAppContract.View mView;

    public ManageAppPresenter(
            @NonNull UseCaseHandler useCaseHandler,
            @NonNull AppsRepository appsRepository) {

        Objects.requireNonNull(useCaseHandler, "usecaseHandler cannot be null");
        mUseCaseHandler = useCaseHandler;

        Objects.requireNonNull(appsRepository, "appsRepository can not be null");
        mAppsRepository = appsRepository;
    }

    @Override
    public void addApps() {
        mView.showAddApps();
    }

    @Override
    public void attachView(@NonNull IManageAppContract.View view) {
        Objects.requireNonNull(view, "view cannot be null!");
        mView = view;
        // Hands itself back to the view, so one call wires both sides.
        mView.setPresenter(this);

    }

    @Override
    public void changeOrder() {
        mView.showChangeOrder();
    }

    @Override
    public void deleteApps(List<String> paths) {
        DeleteApps deleteApps = new DeleteApps(mAppsRepository);
        // The request pairs the current user's id with the package names to delete.
        DeleteApps.RequestData requestData = new DeleteApps.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(), paths);

        mUseCaseHandler.execute(deleteApps, requestData,
                new UseCase.UseCaseCallback<DeleteApps.ResponseData>() {
                    @Override
                    public void onError(DeleteApps.ResponseData responseValues) {
                        KidsLog.d(TAG, "fail to delete apps.");
                    }

                    @Override
                    public void onSuccess(DeleteApps.ResponseData responseValues) {
                        KidsLog.d(TAG, "delete successful. size : " + responseValues.getDeleted());
                        if (mView != null) {
                            mView.refreshAppList();
                        }

                        // Reloading after a delete replaces the cached list with the store's
                        // current contents.
                        loadApps();
                    }
                });
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void loadApps() {
        GetApps getApps = new GetApps(mAppsRepository);
        GetApps.RequestData requestData = new GetApps.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId());

        mUseCaseHandler.execute(getApps, requestData,
                new UseCase.UseCaseCallback<GetApps.ResponseData>() {
                    @Override
                    public void onSuccess(GetApps.ResponseData response) {
                        // Cached even when no view is attached, so the next start can show it.
                        mApps = (List<AppModel>) (List) response.getAppList();
                        if (mView != null) {
                            mView.showApps(mApps);
                        }
                    }

                    @Override
                    public void onError(GetApps.ResponseData responseValues) {
                        // A failed load leaves the cache and the view unchanged.
                        KidsLog.e(TAG, "fail to load apps.");
                    }
                });
    }

    @Override
    public void start() {
        if (mApps != null) {
            mView.showApps(mApps);
        } else {
            loadApps();
        }
    }
}
