/*
 * Adapts activity-controller callbacks to an ISandBoxListener. Each activity start asks the
 * listener whether that package and class are allowed, and the listener's answer becomes the
 * callback's result. Resumes are always allowed. A crash of this app's own package stops the
 * activity controller, while a crash of any other package starts the home activity. An ANR of the
 * own package also stops the controller. The remaining callbacks only return constants.
 */
package com.sec.android.app.torverel.sandbox;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;

import com.sec.android.app.torverel.sandbox.abst.ISandBoxListener;
import com.sec.garririo.utils.KidsLog;
import com.samsung.android.compat.SemActivityControllerListener;

public class ActivityControllerListener implements SemActivityControllerListener {
    private static final String TAG = ActivityControllerListener.class.getSimpleName();
    private ISandBoxListener mListener;

    public ActivityControllerListener(ISandBoxListener listener) {
        this.mListener = listener;
    }

    public boolean onActivityResuming(String pkg) {
        KidsLog.i(TAG, "activityResuming = " + pkg);
        return true;
    }

    public boolean onActivityStarting(Intent intent, String pkg) {
        ComponentName component = intent.getComponent();
        // The class name comes from the intent's explicit component and is paired with the
        // reported package for the allow check.
        boolean isAllowed = mListener.onCheckAllowedActivity(pkg, component.getClassName());
        KidsLog.i(TAG, "activityStarting = " + pkg
                + ", action = " + intent.getAction()
                + ", component = " + component
                + ", isAllowed : " + isAllowed);
        return isAllowed;
    }

    public boolean onAppCrashed(String pkg, int pid, String shortMsg, String longMsg,
                                long timeMillis, String stackTrace) {
        // The own package is matched by an exact string comparison, so only this app's crashes
        // reach onStopActivityController.
        if ("com.sec.android.app.torverel".equals(pkg)) {
            mListener.onStopActivityController();
        } else {
            mListener.onStartHomeActivity();
        }
        return true;
    }

    public int onAppEarlyNotResponding(String pkg, int pid, String annotation) {
        return 0;
    }

    public int onAppNotResponding(String pkg, int pid, String processName) {
        // Unlike onAppCrashed, an ANR of another package triggers no listener call.
        if ("com.sec.android.app.torverel".equals(pkg)) {
            mListener.onStopActivityController();
        }
        return 0;
    }

    public int onSystemNotResponding(String pkg) {
        return 0;
    }
}
