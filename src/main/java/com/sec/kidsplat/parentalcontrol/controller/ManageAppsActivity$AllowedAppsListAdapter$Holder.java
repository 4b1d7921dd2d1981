/*
 * Caches a list row's child views and the package it shows, so a recycled row can be rebound
 * without looking up its views again; the adapter stores one holder in each inflated row's tag.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder class of allowed apps list.
 */

class ManageAppsActivity$AllowedAppsListAdapter$Holder {

    ImageView appIcon;

    TextView appName;

    View divider;

    CheckBox checkView;

    /**
     * Set on each bind; the icon view's tag carries the same name for the icon loader's check.
     */
    String packageName;

    final ManageAppsActivity$AllowedAppsListAdapter adapter;

    public ManageAppsActivity$AllowedAppsListAdapter$Holder(ManageAppsActivity$AllowedAppsListAdapter adapter,
            ImageView appIcon, TextView appName, View divider, CheckBox check) {

        this.adapter = adapter;

        this.appIcon = appIcon;
        this.appName = appName;
        this.divider = divider;
        this.checkView = check;
    }

    public void setPackageName(String packageName) {

        this.packageName = packageName;
    }
}
