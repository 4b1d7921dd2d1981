// Stand-in for the vendor's status bar manager (android.app.SemStatusBarManager): disable() hands on
// to stock Android's StatusBarManager, which lets only system apps change the status bar.
package com.samsung.android.compat;

import android.app.StatusBarManager;
import android.content.Context;

public class SemStatusBarManager {
    private final StatusBarManager statusBarManager;

    public SemStatusBarManager(Context context) {
        statusBarManager = context.getSystemService(StatusBarManager.class);
    }

    public void disable(int what) {
        statusBarManager.disable(what);
    }
}
