/*
 * Forwards a clip-art choice unchanged to its view, and registers itself with that view on
 * construction, so the view has a presenter as soon as this object exists.
 */
package com.sec.android.app.torverel.parentalcontrol.clipart.ui;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

public class ClipArtPresenter implements IClipArtContract.Presenter {

    private final IClipArtContract.View mView;

    ClipArtPresenter(@NonNull IClipArtContract.View clipArtView) {
        Preconditions.checkNotNull(clipArtView, "clipArtView cannot be null!");
        mView = clipArtView;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void setClipArt(int clipArtId) {
        mView.onClipArtSelected(clipArtId);
    }
}
