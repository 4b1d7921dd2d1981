/*
 * Contract an activity fulfils for InstallAllHelper, which casts the listener to Activity and
 * calls back into it for state, handler, config and layout changes during download and install.
 */
package com.sec.android.app.torverel.install.ui;

import android.os.Handler;

import com.sec.android.app.torverel.install.domain.StubAppConfig;

public interface IInstallAllListener {

    void cancelDownload();

    void clearBadgeCount(boolean cleared);

    StubAppConfig getConfig();

    int getCurrentState();

    Handler getHandler();

    boolean getInstallingStatus();

    void initStatus();

    void requestToStartUpdateDownload();

    void setCurrentState(int currentState);

    void setInstallLayout(boolean isLayout);

    void stopUpdateDownloadTask();

    void updateProgressBar(boolean isUpdate);
}
