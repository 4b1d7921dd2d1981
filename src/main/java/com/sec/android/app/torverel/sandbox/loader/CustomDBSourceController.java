package com.sec.android.app.torverel.sandbox.loader;

import java.util.Objects;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Sandbox source backed by the custom database. Reads, writes and syncs all go through the
 * presenter.
 */
public class CustomDBSourceController extends SandBoxSourceController {
    private final ISandBoxCustomDBPresenter mSandBoxCustomDBPresenter;

    /** Hands the sync task's results to the presenter; held here, since the task keeps it weakly. */
    private final ISandBoxCustomDBController mTaskListener = new ISandBoxCustomDBController() {
        @Override
        public void deleteCustomSandBox(List<String> appsNeedToDelete) {
            mSandBoxCustomDBPresenter.deleteCustomSandBoxDatas(appsNeedToDelete);
        }

        @Override
        public void insertCustomSandBox(List<SandBoxInfo> appsNeedToInsert) {
            mSandBoxCustomDBPresenter.insertCustomSandBoxDatas(appsNeedToInsert);
        }
    };

    CustomDBSourceController(@NonNull ISandBoxCustomDBPresenter presenter) {
        Objects.requireNonNull(presenter, "presenter cannot be null");
        this.mSandBoxCustomDBPresenter = presenter;
    }

    @Override
    protected void load() {
        // The presenter's results are copied into a new list, so the stored list is not the
        // presenter's own.
        List<SandBoxInfo> list = new ArrayList<>();
        list.addAll(this.mSandBoxCustomDBPresenter.loadCustomSandBoxDatas());
        setSandBox(list);
    }

    @Override
    public void insert(List<SandBoxInfo> list) {
        // Null or empty input is ignored, so the presenter is never asked to insert nothing.
        if (list != null && !list.isEmpty()) {
            this.mSandBoxCustomDBPresenter.insertCustomSandBoxDatas(list);
        }
    }

    @Override
    public void sync() {
        // This runs on the shared thread pool, so it may overlap other AsyncTasks. It is given
        // whatever getSandBox returns at this moment.
        new SyncCustomInstalledPackagesTask(getSandBox(), this.mTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
