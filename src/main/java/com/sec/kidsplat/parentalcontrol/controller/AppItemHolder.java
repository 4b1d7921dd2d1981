/*
 * Holds one row's icon, label and checkbox so AllowableAppsAdapter.getView can rebind a recycled
 * row from its tag instead of searching the view again.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AppItemHolder {
    final AllowableAppsAdapter adapter;
    public ImageView appIcon;
    public TextView appName;
    public CheckBox appSelect;

    public AppItemHolder(AllowableAppsAdapter allowableAppsAdapter, ImageView appIcon, TextView appName, CheckBox appSelect) {
        this.adapter = allowableAppsAdapter;
        this.appIcon = appIcon;
        this.appName = appName;
        this.appSelect = appSelect;
    }
}
