/*
 * Callbacks through which package installs, updates and removals, edits of the app list,
 * refreshes, badge visibility, dialogs and finishing are reported.
 */
package com.sec.android.app.torverel.apps.ui.abst;

import android.content.BroadcastReceiver;

import com.sec.garririo.domain.dto.BaseModel;

import java.util.List;

public interface IAppsListener {
    void onInsertOrUpdateApp(String packageName);
    void onDeleteApp(String packageName);
    void onUpdateApp(String packageName);
    void reInstallPackage(String packageName);
    void onTorveRelEdited(boolean launch, List<BaseModel> currentAdaptersAppList);
    void onFinishSamsungKids(boolean errorOccurred);
    void showCustomUpdatedDialog();
    void onRefreshTorveRel(boolean clearCachedQuotesAndNotification);
    void onRefreshForNotification();
    void onUnregisterReceiver(final BroadcastReceiver receiver);
    void onUpdateBadgeVisibility();
}
