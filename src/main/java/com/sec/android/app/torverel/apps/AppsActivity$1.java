/*
 * Runnable that, when run, calls startAppZoneCrocoAnimation on the AppsActivity passed to its
 * constructor.
 */
package com.sec.android.app.torverel.apps;

class AppsActivity$1
        implements Runnable
{
    final AppsActivity activity;

    AppsActivity$1(AppsActivity arg)
    {
        super();
        activity = arg;
    }

    public void run()
    {
        activity.startAppZoneCrocoAnimation();
    }
}
