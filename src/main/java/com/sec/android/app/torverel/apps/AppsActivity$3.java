/*
 * Runnable that calls startCircleAnimation on its AppsActivity with the argument 2000L.
 */
package com.sec.android.app.torverel.apps;

class AppsActivity$3 implements Runnable
{
    final AppsActivity activity;

    AppsActivity$3(AppsActivity arg)
    {
        super();
        activity = arg;
    }

    public void run()
    {
        activity.startCircleAnimation(2000L);
    }
}
