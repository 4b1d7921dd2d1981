/*
 * One allowed-apps row; a null componentName marks an uninstalled stub app, for which the adapter
 * shows a stub icon instead of loading one.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.ComponentName;

public class ManageAppsActivity$AppInfo {

    public ComponentName componentName;

    public String packageName;

    public CharSequence appName;

    public ManageAppsActivity$AppInfo(ComponentName componentName, String packageName,
            CharSequence appName) {

        this.componentName = componentName;
        this.packageName = packageName;
        this.appName = appName;
    }
}
