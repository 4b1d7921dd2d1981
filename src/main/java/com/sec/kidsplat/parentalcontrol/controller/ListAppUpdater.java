/*
 * Applies one package addition or removal to AllowAppsActivity's two lists. doInBackground finds
 * the entry: for an add, the package's first launcher activity, unless
 * BaseActivityUtils.isGalaxyApp excludes it; for a removal, the existing entry, with the suggested
 * list searched first. onPostExecute then adds or removes that entry in the matching list, drops
 * any selection for it, and pushes both lists to the adapters. A null result leaves all state
 * unchanged.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.sec.kidsplat.parentalcontrol.controller.ManageAppsActivity$AppInfo;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;

import java.util.Iterator;

class ListAppUpdater extends AsyncTask<String, Void, ManageAppsActivity$AppInfo> {
    final AllowAppsActivity activity;
    /**
     * Written in doInBackground and read in onPostExecute to choose between add and remove.
     */
    String mChangeState = "";

    ListAppUpdater(AllowAppsActivity allowAppsActivity) {
        this.activity = allowAppsActivity;
    }

    protected ManageAppsActivity$AppInfo doInBackground(String... params) {
        this.mChangeState = params[0];
        String pkgName = params[1];
        ManageAppsActivity$AppInfo item = null;
        if (this.mChangeState.equals("Package added")) {
            if (BaseActivityUtils.isGalaxyApp(pkgName)) {
                return null;
            }
            // Only the first launcher activity of the package is used; a package with none yields
            // null, so nothing is added.
            for (ResolveInfo appInfo : this.activity.getPackageManager().queryIntentActivities(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER"), 0)) {
                if (appInfo.activityInfo.packageName.equals(pkgName)) {
                    item = new ManageAppsActivity$AppInfo(new ComponentName(appInfo.activityInfo.packageName, appInfo.activityInfo.name), appInfo.activityInfo.packageName, appInfo.loadLabel(this.activity.getPackageManager()));
                    break;
                }
            }
        } else if (this.mChangeState.equals("Package removed")) {
            // Locks on the activity while walking its lists, the same lock onPostExecute holds
            // while changing them.
            synchronized (this.activity) {
                Iterator it = this.activity.mAllowableHidableStubApps.iterator();
                while (it.hasNext()) {
                    ManageAppsActivity$AppInfo info = (ManageAppsActivity$AppInfo) it.next();
                    if (info.packageName.equals(pkgName)) {
                        // The returned object is the one held in the list, so remove(appInfo) in
                        // onPostExecute finds it.
                        return info;
                    }
                }
                it = this.activity.mAllowableApps.iterator();
                while (it.hasNext()) {
                    ManageAppsActivity$AppInfo info = (ManageAppsActivity$AppInfo) it.next();
                    if (info.packageName.equals(pkgName)) {
                        item = info;
                        break;
                    }
                }
            }
        }
        return item;
    }

    protected synchronized void onPostExecute(ManageAppsActivity$AppInfo appInfo) {
        super.onPostExecute(appInfo);
        synchronized (this.activity) {
        if (appInfo != null) {
            if (this.mChangeState.equals("Package added")) {
                if (ManageAppsActivity.mHidable_stub_apps_package.contains(appInfo.packageName)) {
                    this.activity.mAllowableHidableStubApps.add(appInfo);
                } else {
                    // New entries are appended at the end without re-sorting.
                    this.activity.mAllowableApps.add(appInfo);
                }
            } else if (this.mChangeState.equals("Package removed")) {
                if (ManageAppsActivity.mHidable_stub_apps_package.contains(appInfo.packageName)) {
                    this.activity.mAllowableHidableStubApps.remove(appInfo);
                } else {
                    this.activity.mAllowableApps.remove(appInfo);
                }
                // mNoSelected is lowered only when the package was actually selected, keeping it
                // equal to the number of selections.
                if (this.activity.mListDBApps.remove(appInfo.packageName) != null) {
                    AllowAppsActivity allowAppsActivity = this.activity;
                    allowAppsActivity.mNoSelected--;
                }
            }
            // Each adapter keeps its own copy, so these calls are what make the changed lists
            // appear on screen.
            this.activity.mStubAdapter.setListApps(this.activity.mAllowableHidableStubApps);
            this.activity.mAdapter.setListApps(this.activity.mAllowableApps);
        }
        }
    }
}
