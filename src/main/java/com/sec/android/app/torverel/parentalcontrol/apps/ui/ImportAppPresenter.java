/*
 * Presenter for the import screen that hands the chosen apps straight back to the view.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.List;

public class ImportAppPresenter implements IImportAppContract.Presenter {
    private final IImportAppContract.View mView;

    ImportAppPresenter(@NonNull IImportAppContract.View view) {
        Preconditions.checkNotNull(view, "view cannot be null!");
        this.mView = view;
        // Registers itself with the view during construction, so the view can call addApps.
        this.mView.setPresenter(this);
    }

    @Override
    public void addApps(List<AppModel> list) {
        this.mView.onImportCompleted(list);
    }

    @Override
    public void start() {
    }
}
