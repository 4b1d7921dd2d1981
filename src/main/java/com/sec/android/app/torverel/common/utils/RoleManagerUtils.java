/*
 * Reads and requests default-app roles (home, browser, dialer) for the current user through
 * RoleManager and SemSystem's compat calls. Every setter routes through addRoleHolder, catches and
 * logs exceptions, and reports the outcome only through the supplied Consumer; the dialer setter
 * passes a no-op one.
 */
package com.sec.android.app.torverel.common.utils;

import android.app.role.RoleManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.sec.garririo.utils.KidsLog;

import java.util.List;
import java.util.function.Consumer;
import com.samsung.android.compat.SemSystem;

public class RoleManagerUtils {
    private static final String TAG = RoleManagerUtils.class.getSimpleName();

    @RequiresApi(Build.VERSION_CODES.Q)
    private static void addRoleHolder(Context context, String roleName, String packageName, Consumer<Boolean> callback) {
        RoleManager roleManager = context.getSystemService(RoleManager.class);
        SemSystem.semAddRoleHolderAsUser(roleManager, roleName, packageName, 0, android.os.Process.myUserHandle(),
                AsyncTask.THREAD_POOL_EXECUTOR, callback);
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    public static List<String> getDefaultLauncher(Context context) {
        // Returns the package names holding ROLE_HOME as reported by SemSystem.semGetRoleHolders.
        return getRoleHolder(context, RoleManager.ROLE_HOME);
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private static List<String> getRoleHolder(Context context, String roleName) {
        RoleManager roleManager = context.getSystemService(RoleManager.class);
        return SemSystem.semGetRoleHolders(roleManager, roleName);
    }

    private static boolean isExceptionalApkType() {
        // Only builds whose Build.TYPE is "eng" count as exceptional.
        return "eng".equals(Build.TYPE);
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    public static void setDefaultBrowserApplication(Context context, String packageName, Consumer<Boolean> roleSelectionCallback) {
        try {
            String roleName = RoleManager.ROLE_BROWSER;
            addRoleHolder(context, roleName, packageName, roleSelectionCallback);

            // Logged once the request is submitted, before the role change result arrives.
            KidsLog.i(TAG, "Set " + roleName + " for " + packageName);
        } catch (Exception e) {
            KidsLog.w(TAG, "setDefaultBrowserApplication. " + e.getMessage());
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    public static void setDefaultDialer(Context context, String packageName) {
        try {
            String roleName = RoleManager.ROLE_DIALER;
            // The no-op callback means the dialer change result is never observed.
            addRoleHolder(context, roleName, packageName, result -> {});
        } catch (Exception e) {
            KidsLog.w(TAG, "setDefaultDialer. " + e.getMessage());
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    public static void setDefaultLauncher(Context context, String packageName, Consumer<Boolean> roleSelectionCallback) {
        String roleName = RoleManager.ROLE_HOME;

        try {
            addRoleHolder(context, roleName, packageName, roleSelectionCallback);
        } catch (Exception e) {
            KidsLog.w(TAG, "setDefaultLauncher. " + e.getMessage());
            // On eng builds a failed request is reported to the callback as success; on other
            // builds the callback is not invoked after an exception.
            if (isExceptionalApkType()) {
                roleSelectionCallback.accept(true);
            }
        }
    }
}
