/*
 * Handles a custom-installed package by reusing StubPackageAdder's package-level helpers without
 * its installer and block checks. A fresh install is always recorded in the custom sandbox
 * database. After that, the home screen is either only refreshed or the app is added or updated.
 */
package com.sec.android.app.torverel.apps.ui.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.apps.ui.abst.IAppsListener;
import com.sec.android.app.torverel.apps.ui.abst.IPackageAdder;

/**
 * IPackageAdder for Custom Installed Package
 */

public class CustomInstalledPackageAdder implements IPackageAdder {
    /**
     * Delegate built with a null installer; only its helpers are called, never its doAddAction.
     */
    private final StubPackageAdder mStubPackageAdder;
    private final String mPackageName;

    public CustomInstalledPackageAdder(@NonNull Context context, @NonNull IAppsListener listener, @NonNull String packageName) {
        mStubPackageAdder = new StubPackageAdder(context, listener, packageName);
        mPackageName = packageName;
    }

    @Override
    public void doAddAction(boolean isUpdated) {
        if (!isUpdated) {
            mStubPackageAdder.insertCustomSandBoxDB();
        }

        // Packages with no launcher entry, stub status or custom home model get only a refresh.
        if (mStubPackageAdder.isHomeRefreshOnly(mPackageName)) {
            mStubPackageAdder.refreshHomeApps();
        } else {
            mStubPackageAdder.updateHomeApps(isUpdated);
        }

    }
}
