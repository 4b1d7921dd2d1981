/*
 * Broadcast receiver for install results of stub apps that handles only the ACTION_REFRESH action,
 * taking the package from installedPackage and the outcome from installStatus. On failure it marks
 * the package's download finished in StubDownloadManager, reloads the activity through
 * setUpOnResume and shows a toast when there is no network. On success it acts only when this app
 * is the reported installer and the package is still marked as downloading: it whitelists the
 * package for each kids id, then marks the download finished and reloads.
 */
package com.sec.android.app.torverel.apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sec.android.app.torverel.util.ConnectivityUtil;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.installer.StubDownloadManager;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;

class AppsActivity$18 extends BroadcastReceiver {
    final AppsActivity activity;

    AppsActivity$18(AppsActivity arg) {
        super();
        activity = arg;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String packageName = intent.getStringExtra("installedPackage");
        KidsLog.i(AppsActivity.TAG, "onReceive mStubAppsAddedReceiver: " + action + " package: " + packageName);

        if ("com.sec.kidsplat.parentalcontrol.broadcast.installsamsungappreceiver.ACTION_REFRESH".equals(action)) {
            // A missing installStatus extra counts as a failed install.
            boolean state = intent.getBooleanExtra("installStatus", false);
            KidsLog.i(AppsActivity.TAG, " Intent : " + intent.getAction() + " Status: " + state);
            KidsLog.i(AppsActivity.TAG, " checking install status ");
            if (!state) {
                StubDownloadManager.downloadFinished(packageName);
                activity.setUpOnResume();
                // The toast is shown only when the network is down, after the failed download is
                // already cleared and the screen reloaded.
                if (!ConnectivityUtil.isNetworkConnected(context)) {
                    Toast.makeText(context, activity.getResources().getString(2131231045), Toast.LENGTH_LONG).show();
                }
            } else {
                String installerPackage = intent.getStringExtra("installer");
                KidsLog.i(AppsActivity.TAG, "mStubAppsAddedReceiver: Package " + packageName + " installed by : " + installerPackage);
                KidsLog.i(AppsActivity.TAG, "mStubAppsAddedReceiver: Global Package installed by : " + "com.sec.android.app.torverel");
                activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName()).addFlags(67108864);

                if (installerPackage.equals("com.sec.android.app.torverel")) {

                    // Packages not marked as downloading in StubDownloadManager are left untouched
                    // here, even when this app installed them.
                    if (StubDownloadManager.isDownloading(packageName)) {
                        KidsLog.i(AppsActivity.TAG, "Refresh AppsActivity!");
                        ArrayList<Integer> mKidsIdList = KidsModeUtilities.getKidsIdList(context);
                        // Each id from getKidsIdList gets its own whitelist entry; an empty list
                        // whitelists nothing, but the download is still marked finished.
                        for (int id : mKidsIdList) {
                            activity.insertStubToWhitelist(packageName, id);
                        }
                        StubDownloadManager.downloadFinished(packageName);
                        activity.setUpOnResume();
                    }
                }
            }
        }
    }
}
