/*
 * Changes the default dialer and home app by calling hidden platform methods through the inherited
 * reflection helpers, choosing a path by SDK level. The role-based home change reports its outcome
 * through a Consumer supplied by the caller.
 */
package com.sec.android.app.torverel.common.reflector;

import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.UserHandle;
import android.telecom.TelecomManager;

import androidx.annotation.RequiresApi;

import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import com.samsung.android.compat.SemSystem;

public class DefaultAppReflector extends Reflector {

    private static final String CLASS_DEFAULT_DIALER_MANAGER = "android.telecom.DefaultDialerManager";
    private static final String METHOD_SET_DEFAULT_DIALER = "setDefaultDialer";
    private static final String METHOD_SET_DEFAULT_DIALER_APPLICATION = "setDefaultDialerApplication";
    private static final String METHOD_FROM = "from";
    private static final String METHOD_REPLACE_PREFERRED_ACTIVITY = "replacePreferredActivity";

    private static final String CLASS_ROLE_MANAGER = "android.app.role.RoleManager";
    private static final String METHOD_ADD_ROLE_HOLDER_AS_USERS = "addRoleHolderAsUser";

    public static void setDefaultDialerApplication(Context context, String packageName) {
        // On Q and later, the static DefaultDialerManager.setDefaultDialerApplication(Context,
        // String, int) is called with a null receiver and the current user id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Class<?> clazz = Class.forName(CLASS_DEFAULT_DIALER_MANAGER);

                invoke(
                        null,
                        clazz,
                        METHOD_SET_DEFAULT_DIALER_APPLICATION,
                        new Class[]{Context.class, String.class, int.class},
                        context,
                        packageName,
                        SemSystem.semGetMyUserId());
            } catch (ClassNotFoundException e) {
                // Only a missing class is caught here, and in that case no dialer call is made.
                KidsLog.w(TAG, "setDefaultDialerApplication. " + e.getMessage());
            }
        } else {
            // Before Q, the static TelecomManager.from(Context) supplies an instance, and
            // setDefaultDialer(String) is called on it only when that lookup returned non-null.
            Object tm = invoke(null, TelecomManager.class, METHOD_FROM, new Class[]{Context.class}, context);

            if (tm != null) {
                invoke(tm, TelecomManager.class, METHOD_SET_DEFAULT_DIALER, new Class[]{String.class}, packageName);
            }
        }
    }

    public static void setDefaultHomeApplication(Context context, ArrayList<ComponentName> componentNameList,
                                                 ComponentName componentName) {
        // The filter matches launcher intents: ACTION_MAIN with the HOME and DEFAULT categories.
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);

        // replacePreferredActivity takes the filter, the match level MATCH_CATEGORY_EMPTY, the
        // full candidate set from componentNameList and the component to prefer; an empty list
        // yields a zero-length array.
        invoke(
                context.getPackageManager(),
                PackageManager.class,
                METHOD_REPLACE_PREFERRED_ACTIVITY,
                new Class[]{IntentFilter.class, int.class, ComponentName[].class, ComponentName.class},
                homeFilter,
                IntentFilter.MATCH_CATEGORY_EMPTY,
                componentNameList.toArray(new ComponentName[componentNameList.size()]),
                componentName);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static void setDefaultHomeApplicationWithRoleMgr(Context context, String packageName, Consumer<Boolean> callback) {
        try {
            // Any exception from the service lookup, class loading or invocation falls to the
            // catch below and is only logged.
            RoleManager mRoleManager = context.getSystemService(RoleManager.class);
            Class<?> clazz = Class.forName(CLASS_ROLE_MANAGER);

            // Calls addRoleHolderAsUser(role, package, flags 0, user, executor, callback) for
            // ROLE_HOME in the calling user; the platform delivers the result to callback on
            // AsyncTask.THREAD_POOL_EXECUTOR.
            Object trialResult = invokeWithException(
                    mRoleManager,
                    clazz,
                    METHOD_ADD_ROLE_HOLDER_AS_USERS,
                    new Class[]{String.class, String.class, int.class, UserHandle.class, Executor.class, Consumer.class},
                    RoleManager.ROLE_HOME,
                    packageName,
                    0,
                    android.os.Process.myUserHandle(),
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    callback);
            KidsLog.i(TAG, "Invoke addRoleHolderAsUser for " + packageName);

            // A returned Exception marks the invocation as failed; on any build type other than
            // "eng" the method returns without calling callback.
            if (trialResult instanceof Exception) {
                // On eng builds a failed invocation is still reported as success
                if (!"eng".equals(Build.TYPE)) {
                    return;
                }

                callback.accept(true);
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "setDefaultHomeApplicationWithRoleMgr. " + e.getMessage());
        }
    }
}
