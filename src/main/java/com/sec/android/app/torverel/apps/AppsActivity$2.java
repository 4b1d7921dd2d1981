/*
 * Runnable that runs the activity's mConsistencyChecker and then its loadFileObservers; any
 * Exception from either is logged instead of leaving run.
 */
package com.sec.android.app.torverel.apps;

import com.sec.garririo.utils.KidsLog;

class AppsActivity$2 implements Runnable
{
    final AppsActivity activity;

    AppsActivity$2(AppsActivity arg)
    {
        super();
        activity = arg;
    }

    public void run()
    {
        try {
            activity.mConsistencyChecker.run();
            // If run throws, loadFileObservers is skipped.
            activity.mConsistencyChecker.loadFileObservers();
        } catch (Exception e) {
            KidsLog.e(AppsActivity.TAG, "Unable to execute consistency checker", e);
        }
    }
}
