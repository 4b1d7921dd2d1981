/*
 * Sandbox source backed by the database. load runs GetSandBox for all entries and caches the
 * result through the base class. The insert and delete methods run InsertSandBox and DeleteSandBox
 * through UseCaseHandler, whose callbacks only log. syncCustom starts
 * SyncCustomInstalledPackagesTask with the cached custom entries and mTaskListener, which the task
 * calls back to insert newly found packages and delete missing ones. Writes do not touch the
 * cached list, so getSandBox keeps returning the last load until that list is empty.
 */
package com.sec.android.app.torverel.sandbox.loader;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.sandbox.SandBoxRepository;
import com.sec.android.app.torverel.sandbox.domain.DeleteSandBox;
import com.sec.android.app.torverel.sandbox.domain.GetSandBox;
import com.sec.android.app.torverel.sandbox.domain.InsertSandBox;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Load sandbox data from database.
 */
public class DBSourceController extends SandBoxSourceController {
    private static final String TAG = DBSourceController.class.getSimpleName();
    private final SandBoxRepository mRepository;

    /**
     * Held as a strong field because the sync task keeps it only through a WeakReference, so the
     * listener lives exactly as long as this controller.
     */
    private ISandBoxCustomDBController mTaskListener = new ISandBoxCustomDBController() {
        @Override
        public void deleteCustomSandBox(List<String> appsNeedToDelete) {
            // Deletes custom rows by name; the sync task uses it for recorded packages it no
            // longer finds on the device.
            deleteSandBox(new DeleteSandBox.RequestData(DeleteSandBox.DELETE_BY.CUSTOM_LIST, appsNeedToDelete));
        }

        @Override
        public void insertCustomSandBox(List<SandBoxInfo> appsNeedToInsert) {
            insertSandBox(appsNeedToInsert);
        }
    };

    public DBSourceController(SandBoxRepository repository) {
        Preconditions.checkNotNull(repository, "repository cannot be null");
        mRepository = repository;
    }

    private void insertSandBox(List<SandBoxInfo> data) {
        UseCaseHandler.getInstance().execute(new InsertSandBox(mRepository), new InsertSandBox.RequestData(data),
                new UseCase.UseCaseCallback<InsertSandBox.ResponseData>() {
                    @Override
                    public void onError(InsertSandBox.ResponseData responseData) {
                        KidsLog.w(TAG, "insertSandBox : fail to insert allowed packages");
                    }

                    @Override
                    public void onSuccess(InsertSandBox.ResponseData responseData) {
                        KidsLog.i(TAG, "insertSandBox Inserted packages count : " + responseData.getCount());
                    }
                }, false);
    }

    private List<SandBoxInfo> loadSandBox() {
        // Filled only by onSuccess. onError, which GetSandBox also uses for an empty table, leaves
        // it empty, so the caller gets an empty list rather than null.
        final List<SandBoxInfo> sandBoxInfos = new ArrayList<>();
        GetSandBox.RequestData requestData = new GetSandBox.RequestData(GetSandBox.GET_BY.ALL);

        UseCaseHandler.getInstance().execute(new GetSandBox(mRepository), requestData,
                new UseCase.UseCaseCallback<GetSandBox.ResponseData>() {
                    @Override
                    public void onError(GetSandBox.ResponseData responseData) {
                        KidsLog.w(TAG, "loadSandBox : fail to get sandbox");
                    }

                    @Override
                    public void onSuccess(GetSandBox.ResponseData responseData) {
                        sandBoxInfos.addAll(responseData.getAllSandBoxData());
                    }
                }, false);

        return sandBoxInfos;
    }

    /**
     * delete custom apps, except installed packages.
     */
    public void deleteCustomExceptInstalled() {
        // Passes 32 as the type to keep, the type that the sync task and addInstalledCustomApp
        // give to installed packages.
        deleteSandBox(new DeleteSandBox.RequestData(DeleteSandBox.DELETE_BY.CUSTOM_EXCEPT_TYPE, 32));
    }

    public void deleteNative() {
        deleteSandBox(new DeleteSandBox.RequestData(DeleteSandBox.DELETE_BY.NATIVE_ALL));
    }

    public void deleteSandBox(@NonNull DeleteSandBox.RequestData requestData) {
        UseCaseHandler.getInstance().execute(new DeleteSandBox(mRepository), requestData,
                new UseCase.UseCaseCallback<DeleteSandBox.ResponseData>() {
                    @Override
                    public void onError(DeleteSandBox.ResponseData responseData) {
                        KidsLog.w(TAG, "deleteSandBox : fail to delete sandbox");
                    }

                    @Override
                    public void onSuccess(DeleteSandBox.ResponseData responseData) {
                        KidsLog.i(TAG, "deleteSandBox : sandbox count : " + responseData.getCount());
                    }
                }, false);
    }

    public List<SandBoxInfo> getCustomData() {
        // Goes through getSandBox, so calling it while the cache is empty triggers load first.
        return getSandBox().stream()
                .filter(SandBoxInfo::isCustom)
                .collect(Collectors.toList());
    }

    public List<SandBoxInfo> getNativeData() {
        return getSandBox().stream()
                .filter(item -> !item.isCustom())
                .collect(Collectors.toList());
    }

    public void insert(@NonNull List<SandBoxInfo> data) {
        // Skips the use case for an empty list, which InsertSandBox would otherwise report as an
        // error.
        if (data.isEmpty()) {
            return;
        }

        insertSandBox(data);
    }

    @Override
    protected void load() {
        // Copies into a new ArrayList, so the cached list is a separate object from the one
        // loadSandBox built.
        setSandBox(new ArrayList<>(loadSandBox()));
    }

    /**
     * Synchronize installed packages in custom apps data.
     */
    public void syncCustom() {
        // The custom entries are filtered on the calling thread. The task's package query and the
        // inserts and deletes that follow run on a pool thread.
        new SyncCustomInstalledPackagesTask(getSandBox().stream()
                .filter(SandBoxInfo::isCustom)
                .collect(Collectors.toList()), mTaskListener)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
