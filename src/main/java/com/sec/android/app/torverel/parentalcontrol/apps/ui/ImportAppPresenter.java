package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import androidx.annotation.NonNull;

import c.a.b.a.d_2;

import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.List;

public class ImportAppPresenter implements IImportAppContract.Presenter {
    private final IImportAppContract.View mView;

    /**
     * The presenter registers itself with its view, so building it is enough to wire both sides.
     */
    ImportAppPresenter(@NonNull IImportAppContract.View view) {
        d_2.i(view, "view cannot be null!");
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void addApps(List<AppModel> list) {
        // Adding passes the list straight back to the view.
        this.mView.onImportCompleted(list);
    }

    @Override
    public void start() {
    }
}
