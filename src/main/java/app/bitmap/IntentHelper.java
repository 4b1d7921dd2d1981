/*
 * Wraps receiver registration and activity and service starts so that failures are logged instead
 * of thrown. Most methods first reject a null context, receiver, fragment or intent with a warning
 * under tag "g" and return. The framework call then runs in a try block, and any caught exception
 * is logged with its message. The two receiver methods ending in 2 catch only
 * IllegalArgumentException, so other runtime exceptions from registerReceiver or
 * unregisterReceiver still reach the caller.
 */
package app.bitmap;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.kidsmode.util.KidsModeUtils;
import com.samsung.android.compat.SemView;

public abstract class IntentHelper {
    public static final int defaultFlags = 0;

    /**
     * Registers with the process-local LocalBroadcastManager, so the receiver hears only intents
     * sent through that manager in this app; pair it with unregisterLocalReceiver.
     */
    public static void registerLocalReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (context == null) {
            KidsModeUtils.logWarning("g", "Could not register LocalBroadcastReceiver with null context");
            return;
        }
        if (broadcastReceiver == null) {
            KidsModeUtils.logWarning("g", "Could not register LocalBroadcastReceiver with null receiver");
            return;
        }
        try {
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception e) {
            app.logging.LogHelper.logWarning("Could not register LocalBroadcastReceiver ", e.getMessage(), "g");
        }
    }

    /**
     * permission and handler pass straight to Context.registerReceiver. There a null permission
     * means no sender permission is required, and a null handler runs onReceive on the main
     * thread.
     */
    public static final void registerReceiver2(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String permission, Handler handler, boolean exported) {
        if (context == null) {
            KidsModeUtils.logWarning("g", "Could not register Receiver with null context");
            return;
        }
        if (broadcastReceiver == null) {
            KidsModeUtils.logWarning("g", "Could not register Receiver with null receiver");
            return;
        }
        try {
            // Android 13 and later take an export flag. Older releases take no flag, so there
            // "exported" has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(broadcastReceiver, intentFilter, permission, handler, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(broadcastReceiver, intentFilter, permission, handler);
            }
        } catch (IllegalArgumentException e) {
            app.logging.LogHelper.logWarning("try call for Receiver registerReceiver again ", e.getMessage(), "g");
        }
    }

    /**
     * Exceptions such as ActivityNotFoundException, thrown when no activity matches, are caught
     * and logged, so the caller cannot tell whether the start happened.
     */
    public static final void startActivitySafely(Context context, Intent intent) {
        if (context == null) {
            KidsModeUtils.logWarning("g", "Could not start activity with null context");
            return;
        }
        if (intent == null) {
            KidsModeUtils.logWarning("g", "Could not start activity with null intent");
            return;
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            app.logging.LogHelper.logWarning("Could not start activity ", e.getMessage(), "g");
        }
    }

    /**
     * requestCode comes back with the result in the fragment's onActivityResult.
     */
    public static final void startFragmentActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        if (fragment == null) {
            KidsModeUtils.logWarning("g", "Could not start activity for result with null fragment");
            return;
        }
        if (intent == null) {
            KidsModeUtils.logWarning("g", "Could not start activity for result with null intent");
            return;
        }
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            app.logging.LogHelper.logWarning("Could not start activity for result ", e.getMessage(), "g");
        }
    }

    /**
     * Unlike the other starters, intent is not checked for null. The request code is fixed at 1,
     * so results arrive in the activity's onActivityResult with requestCode 1.
     */
    public static final void startActivityForResultSafely(FragmentActivity fragmentActivity, Intent intent) {
        if (fragmentActivity == null) {
            KidsModeUtils.logWarning("g", "Could not start activity for result with null activity");
            return;
        }
        try {
            fragmentActivity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            app.logging.LogHelper.logWarning("Could not start activity for result ", e.getMessage(), "g");
        }
    }

    /**
     * No null checks here: a null context raises NullPointerException inside the try and is only
     * logged. The transition is applied only after startActivity succeeds and only when context is
     * an Activity; on a plain Context, enterAnim and exitAnim are ignored.
     */
    public static final void startActivityWithTransition(Context context, int enterAnim, Intent intent, int exitAnim) {
        try {
            context.startActivity(intent);
            if (context instanceof Activity) {
                SemView.semOverridePendingTransition(((Activity) context), enterAnim, exitAnim);
            }
        } catch (Exception e) {
            app.logging.LogHelper.logWarning("Could not start activity ", e.getMessage(), "g");
        }
    }

    /**
     * intent is not null-checked; whatever startForegroundService throws is caught and logged.
     */
    public static final void startForegroundServiceSafely(Context context, Intent intent) {
        if (context == null) {
            KidsModeUtils.logWarning("g", "Could not start ForegroundService with null context");
            return;
        }
        try {
            context.startForegroundService(intent);
        } catch (Exception e) {
            app.logging.LogHelper.logWarning("Could not start ForegroundService ", e.getMessage(), "g");
        }
    }

    /**
     * Needs the same receiver instance that was passed to registerLocalReceiver;
     * LocalBroadcastManager ignores a receiver it does not know.
     */
    public static void unregisterLocalReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        if (context == null) {
            KidsModeUtils.logWarning("g", "Could not unregister LocalBroadcastReceiver with null context");
            return;
        }
        if (broadcastReceiver == null) {
            KidsModeUtils.logWarning("g", "Could not unregister LocalBroadcastReceiver with null receiver");
            return;
        }
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            app.logging.LogHelper.logWarning("Could not unregister LocalBroadcastReceiver ", e.getMessage(), "g");
        }
    }

    public static final void unregisterReceiver2(Context context, BroadcastReceiver broadcastReceiver) {
        if (context == null) {
            KidsModeUtils.logWarning("g", "Could not unregister Receiver with null context");
            return;
        }
        if (broadcastReceiver == null) {
            KidsModeUtils.logWarning("g", "Could not unregister Receiver with null receiver");
            return;
        }
        try {
            context.unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered, so a double unregister lands here and is only logged.
            app.logging.LogHelper.logWarning("try call for Receiver unregisterReceiver again ", e.getMessage(), "g");
        }
    }
}
