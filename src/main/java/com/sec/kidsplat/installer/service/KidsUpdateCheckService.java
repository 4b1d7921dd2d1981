/*
 * Runs one update check for each service instance. onCreate loads the stub app config, then starts
 * an UpdateCheckThread that gets the application context, the handler and that same config.
 * Messages delivered through the handler reach handleMessage. On a download-requested status,
 * handleMessage records in preferences whether any configured app needs an update and whether that
 * update is forced, and it stops the service for every status. mConfig is the state shared between
 * the thread and setUpdatePref.
 */
package com.sec.kidsplat.installer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.installer.StubAppConfig;
import com.sec.kidsplat.installer.StubAppConfig.Config;
import com.sec.kidsplat.installer.UpdateCheckThread;
import com.sec.garririo.utils.KidsLog;

public class KidsUpdateCheckService extends Service {
    private String TAG = KidsUpdateCheckService.class.getSimpleName();
    private StubAppConfig.Config mConfig = null;
    /**
     * Built with the no-argument Handler constructor, so its messages run on the thread that
     * creates the service, not on UpdateCheckThread.
     */
    private final KidsUpdateCheckService$UpdateHandler mHandler = new KidsUpdateCheckService$UpdateHandler(this);

    @Override
    public void onCreate() {
        super.onCreate();
        KidsLog.d(TAG, "onCreate()");
        // Must be set before the thread starts, because the same config object goes to
        // UpdateCheckThread and is later read by setUpdatePref.
        mConfig = new StubAppConfig().getStubAppConfig(getApplicationContext());

        Thread thread = new UpdateCheckThread(getApplicationContext(), mHandler, mConfig);
        KidsLog.d(TAG, "start UpdateCheckThread");
        thread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * A missing DOWNLOAD_STATUS key reads as 0 from the Bundle, which leads only to stopSelf.
     */
    final void handleMessage(Message msg) {
        Bundle b = msg.getData();
        int status = b.getInt("DOWNLOAD_STATUS");

        // 6: download requested
        if (status == 6) {
            KidsLog.d(TAG, "STATUS_REQUEST_DOWNLOAD");
            setUpdatePref();
        }


        // Reached for every status, so the service ends after the first message it handles.
        stopSelf();
    }

    /**
     * Returns true only when the server's major version is greater than the installed one.
     * Example: installed 310000000 and server 420000000 give majors 31 and 42, so it returns true.
     * A missing package sets current to -1, whose major is 0. A missing or non-numeric server
     * preference leaves server at 0, so it returns false.
     */
    private boolean isForceUpdateNeeded(Context context) {
        int currentVersion = 0;
        int serverVersion = 0;
        boolean needForceUpdate = false;
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo("com.sec.android.app.torverel", PackageManager.GET_META_DATA);
            if (pi != null) {
                KidsLog.d(TAG, "installedTorveRelVersion : " + pi.versionCode);
                currentVersion = pi.versionCode;
            } else {
                KidsLog.d(TAG, "Package not found : " + "com.sec.android.app.torverel");
            }
        } catch (PackageManager.NameNotFoundException e) {
            KidsLog.d(TAG, "Package not found : " + "com.sec.android.app.torverel");
            currentVersion = -1;
        }

        try {
            if (KidsModeUtilities.getPref("version code of the app", context) != null) {
                serverVersion = Integer.parseInt(KidsModeUtilities.getPref("version code of the app", context));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The major version is the part of the version code above the lower seven digits
        int currentMajorVersion = currentVersion / 10000000;
        int serverMajorVersion = serverVersion / 10000000;
        KidsLog.d(TAG, "currentMajorVersion : " + currentMajorVersion + ", serverMajorVersion : " + serverMajorVersion);

        if ((serverMajorVersion > currentMajorVersion)) {
            needForceUpdate = true;
        }
        return needForceUpdate;
    }

    /**
     * Counts the configured apps flagged for update. With none, need_to_update becomes false and
     * force_update keeps its previous value. Otherwise need_to_update becomes true and
     * force_update follows isForceUpdateNeeded. Both paths end with the PREF_CHANGE broadcast.
     */
    private void setUpdatePref() {
        KidsLog.d(TAG, "setUpdatePref()");
        int num = 0;

        for (int i = 0; i < mConfig.getPackageSizeListSize(); i++) {
            if (mConfig.getNeedToBeUpdatedAppList(i)) {
                KidsLog.d(TAG, "update::" + mConfig.getAppNameList(i));
                num++;
            }
        }

        KidsLog.d(TAG, "num:" + num);

        if (num == 0) {
            KidsModeUtilities.putPref("need_to_update", "false", this);
        } else {
            KidsLog.d(TAG, "set need_to_update as true");
            KidsModeUtilities.putPref("need_to_update", "true", this);

            if (isForceUpdateNeeded(getApplicationContext())) {
                KidsModeUtilities.putPref("force_update", "true", this);
                KidsLog.d(TAG, "set force_update as true");
            } else {
                KidsModeUtilities.putPref("force_update", "false", this);
                KidsLog.d(TAG, "set force_update as false");
            }
        }

        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // get the notice.
        Intent intent = new Intent("android.intent.action.PREF_CHANGE");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

}
