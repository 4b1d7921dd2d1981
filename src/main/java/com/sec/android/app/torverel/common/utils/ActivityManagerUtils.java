/*
 * Wraps the system ActivityManager, taken once from the AndroidDevice context, and answers
 * questions about what is running: the front task, whether given activities lead it, and whether a
 * service is up. getFrontTask and getTasks are the base queries. The is… checks call them and
 * match activity class names or package names against fixed strings, mostly through
 * activityEquals. One lazily built instance holds the manager for the whole process, so the device
 * context must exist before the first getInstance call.
 */
package com.sec.android.app.torverel.common.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import androidx.annotation.NonNull;

import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.util.Arrays;
import java.util.List;
import com.samsung.android.compat.SemActivityControllerListener;
import com.samsung.android.compat.SemSystem;

public class ActivityManagerUtils {
    private static final String TAG = ActivityManagerUtils.class.getSimpleName();

    /**
     * Set once in the constructor and shared by every query, so it is never null once an instance
     * exists.
     */
    private ActivityManager mActivityManager;

    /**
     * Runs from InstanceHolder's static initializer. Throwing here fails that class
     * initialization, so later getInstance calls in the same process also fail, with
     * NoClassDefFoundError, instead of retrying once a context exists.
     */
    private ActivityManagerUtils() {
        Context context = AndroidDevice.getInstance().getContext();
        if (context != null) {
            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        } else {
            throw new ExceptionInInitializerError("ActivityManagerUtils not initiated!");
        }
    }

    /**
     * Compares only the class name, not the package, so a class with the same name in another
     * package also matches. A null component gives false.
     */
    private boolean activityEquals(ComponentName topActivity, @NonNull String activityName) {
        return topActivity != null && activityName.equals(topActivity.getClassName());
    }

    public static ActivityManagerUtils getInstance() {
        return ActivityManagerUtils.InstanceHolder.sInstance;
    }

    public void clearApplicationUserData() {
        mActivityManager.clearApplicationUserData();
    }

    /**
     * Asks for at most one task. It returns that task even when its topActivity is null, since
     * only the log is skipped, so callers must check topActivity themselves. Returns null when the
     * list is null or empty.
     */
    public ActivityManager.RunningTaskInfo getFrontTask() {
        List<ActivityManager.RunningTaskInfo> tasks = getTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ActivityManager.RunningTaskInfo appTask = tasks.get(0);
            if (appTask != null) {
                if (appTask.topActivity != null) {
                    KidsLog.i(TAG, "Current task : " + appTask.topActivity.getPackageName());
                }
                return appTask;
            }
        }
        return null;
    }

    public List<ActivityManager.RunningTaskInfo> getTasks(int maxNum) {
        return mActivityManager.getRunningTasks(maxNum);
    }

    public boolean isEmergencyCallListInFront() {
        ActivityManager.RunningTaskInfo mFrontTaskInfo = getFrontTask();

        // True only when a front task exists and its top activity's class name is one of the two
        // names below. A null front task short-circuits to false.
        return mFrontTaskInfo != null &&
                (activityEquals(mFrontTaskInfo.topActivity,
                        "com.samsung.android.app.telephonyui.emergencydialer.view.EmergencyDialerActivity") ||
                        activityEquals(mFrontTaskInfo.topActivity, "com.android.phone.PrivilegedOutgoingCallBroadcaster"));
    }

    public boolean isHomeScreenActivity() {
        List<ActivityManager.RunningTaskInfo> taskInfoList = getTasks(1);
        if (taskInfoList == null) {
            return false;
        }

        // Only the single front task and only its top activity are checked, so this is true only
        // while that activity is in front.
        return taskInfoList.stream()
                .anyMatch(t -> activityEquals(t.topActivity, "com.sec.android.app.torverel.apps.ui.AppsActivity"));
    }

    public boolean isLockScreenRunning() {
        // Looks two tasks deep and matches either the top or the base activity. The sleep screen
        // is therefore found even when another activity sits above it in its task, or when it is
        // one task behind the front.
        List<ActivityManager.RunningTaskInfo> taskInfoList = getTasks(2);
        if (taskInfoList == null) {
            return false;
        }

        return taskInfoList.stream()
                .anyMatch(t -> activityEquals(t.topActivity, "com.sec.android.app.torverel.playtime.ui.SleepScreenActivity")
                        || activityEquals(t.baseActivity, "com.sec.android.app.torverel.playtime.ui.SleepScreenActivity")
                );
    }

    public boolean isPackageRunning(String[] packages) {
        ActivityManager.RunningTaskInfo info = getFrontTask();

        if (info != null && info.topActivity != null && packages != null && packages.length != 0) {
            // Uses a substring match on the front package name: an entry "com.a" also matches
            // "com.ab.c", and an empty entry matches any package.
            return Arrays.stream(packages).anyMatch( s -> info.topActivity.getPackageName().contains(s));
        }
        return false;
    }

    public boolean isServiceRunning(String className) {
        // Integer.MAX_VALUE asks for every running service. The match is on the exact class name,
        // and the package is ignored.
        if (mActivityManager.getRunningServices(Integer.MAX_VALUE) != null) {
            return mActivityManager.getRunningServices(Integer.MAX_VALUE).stream()
                    .anyMatch(p -> p.service.getClassName().equals(className));
        }
        return false;
    }

    public void registerActivityControllerListener(SemActivityControllerListener listener) {
        // Failures are logged and swallowed, so the caller cannot tell whether the listener was
        // registered.
        try {
            SemSystem.semRegisterActivityControllerListener(mActivityManager, listener);
        } catch (Exception exception) {
            KidsLog.w(TAG, "Signing Fail registerActivityControllerListener :" + exception.getMessage());
        }
    }

    public void unRegisterActivityControllerListener(SemActivityControllerListener listener) {
        // Failures are only logged, just as in registration.
        try {
            SemSystem.semUnregisterActivityControllerListener(mActivityManager, listener);
        } catch (Exception exception) {
            KidsLog.w(TAG, "Signing Fail unRegisterActivityControllerListener :" + exception.getMessage());
        }
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that construction happen once, even across threads.
     */
    private static class InstanceHolder {
        private static final ActivityManagerUtils sInstance = new ActivityManagerUtils();
    }
}
