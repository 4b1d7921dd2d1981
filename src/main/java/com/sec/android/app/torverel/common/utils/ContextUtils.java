/*
 * Wraps activity, service and receiver calls so that a null argument or a thrown exception is
 * logged through KidsLog instead of reaching the caller. Each method checks its inputs in order,
 * logs which one was null, and otherwise makes the framework call inside a try block. None returns
 * a result, so callers cannot tell whether the call succeeded.
 */
package com.sec.android.app.torverel.common.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sec.garririo.utils.KidsLog;

public final class ContextUtils {

    private static final String TAG = ContextUtils.class.getSimpleName();

    private ContextUtils() {
    }

    /**
     * Any exception from startActivity, such as no matching activity being found, is logged and
     * swallowed.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        if (context == null) {
            KidsLog.w(TAG, "Could not start activity with null context");
        } else if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception exception) {
                KidsLog.w(TAG, "Could not start activity", exception);
            }
        } else {
            KidsLog.w(TAG, "Could not start activity with null intent");
        }
    }

    /**
     * Unlike the two-argument overload, a null options bundle is treated as an error and no
     * activity is started.
     */
    public static void safeStartActivity(
            Context context, Intent intent, Bundle options) {
        if (context == null) {
            KidsLog.w(TAG, "Could not start activity with null context");
        } else if (intent == null) {
            KidsLog.w(TAG, "Could not start activity with null intent");
        } else if (options != null) {
            try {
                context.startActivity(intent, options);
            } catch (Exception exception) {
                KidsLog.w(TAG, "Could not start activity", exception);
            }
        } else {
            KidsLog.w(TAG, "Could not start activity with null bundle");
        }
    }

    /**
     * requestCode is passed through unchanged, so the caller matches it in its own result
     * callback.
     */
    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        if (activity == null) {
            KidsLog.w(TAG, "Could not start activity for result with null activity");
        } else if (intent != null) {
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception exception) {
                KidsLog.w(TAG, "Could not start activity for result", exception);
            }
        } else {
            KidsLog.w(TAG, "Could not start activity for result with null intent");
        }
    }

    /**
     * Calls the Fragment's own startActivityForResult so the result is routed back to this
     * fragment.
     */
    public static void safeStartActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        if (fragment == null) {
            KidsLog.w(TAG, "Could not start activity for result with null fragment");
        } else if (intent != null) {
            try {
                fragment.startActivityForResult(intent, requestCode);
            } catch (Exception exception) {
                KidsLog.w(TAG, "Could not start activity for result", exception);
            }
        } else {
            KidsLog.w(TAG, "Could not start activity for result with null intent");
        }
    }

    /**
     * The started service must call startForeground soon after launch or the system stops it; only
     * failures of the launch call itself are caught here.
     */
    public static void safeStartForegroundService(Context context, Intent service) {
        if (context == null) {
            KidsLog.w(TAG, "Could not start ForegroundService with null context");
        } else if (service != null) {
            try {
                context.startForegroundService(service);
            } catch (Exception exception) {
                KidsLog.w(TAG, "Could not start ForegroundService " + exception.getMessage());
            }
        } else {
            KidsLog.w(TAG, "Could not start ForegroundService with null intent");
        }
    }

    /**
     * Only IllegalArgumentException is caught, which unregisterReceiver throws for a receiver that
     * is not registered, so a repeated unregister just logs; other exceptions propagate.
     */
    public static void safeUnregisterReceiver(Activity activity, BroadcastReceiver receiver) {
        if (activity == null) {
            KidsLog.w(TAG, "Could not unregister Receiver with null activity");
        } else if (receiver != null) {
            try {
                activity.unregisterReceiver(receiver);
            } catch (IllegalArgumentException exception) {
                KidsLog.w(TAG, "try call for Receiver unregisterReceiver again " + exception.getMessage());
            }
        } else {
            KidsLog.w(TAG, "Could not unregister Receiver with null receiver");
        }
    }
}
