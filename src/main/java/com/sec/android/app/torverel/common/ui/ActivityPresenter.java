/*
 * Presenter contract that adds start and stop calls for an activity controller.
 */
package com.sec.android.app.torverel.common.ui;

import com.sec.garririo.ui.BasePresenter;

public interface ActivityPresenter extends BasePresenter {
    void startActivityController();
    void stopActivityController();
}
