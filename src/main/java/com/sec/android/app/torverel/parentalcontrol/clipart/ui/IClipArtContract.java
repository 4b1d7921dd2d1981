/*
 * Pairs a view that receives the chosen clip-art drawable id with a presenter that is told which
 * id was tapped.
 */
package com.sec.android.app.torverel.parentalcontrol.clipart.ui;

import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

public interface IClipArtContract {

    interface View extends BaseView<IClipArtContract.Presenter> {
        void onClipArtSelected(int clipArtId);
    }

    interface Presenter extends BasePresenter {
        void setClipArt(int clipArtId);
    }
}
