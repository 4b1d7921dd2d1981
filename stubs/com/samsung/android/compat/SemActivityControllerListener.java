// Stand-in for the vendor's activity controller listener (ActivityManager.SemActivityControllerListener):
// the calls that let a listener allow or block activity starts and answer app crashes and hangs.
package com.samsung.android.compat;

import android.content.Intent;

public interface SemActivityControllerListener {
    boolean onActivityStarting(Intent intent, String packageName);

    boolean onActivityResuming(String packageName);

    boolean onAppCrashed(String processName, int pid, String shortMsg, String longMsg, long timeMillis, String stackTrace);

    int onAppEarlyNotResponding(String processName, int pid, String annotation);

    int onAppNotResponding(String processName, int pid, String processStats);

    int onSystemNotResponding(String msg);
}
