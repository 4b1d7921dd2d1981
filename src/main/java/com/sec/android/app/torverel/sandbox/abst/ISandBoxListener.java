/*
 * Callbacks for activity checks, home launch and controller stop.
 */
package com.sec.android.app.torverel.sandbox.abst;

public interface ISandBoxListener {

    boolean onCheckAllowedActivity(String pkgName, String compName);

    void onStartHomeActivity();

    void onStopActivityController();
}
