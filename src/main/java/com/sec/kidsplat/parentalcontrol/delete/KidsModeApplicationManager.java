package com.sec.kidsplat.parentalcontrol.delete;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Uninstalls the kids mode's own apps (the stub apps it installed) through the platform's package
 * installer; the result comes back as the DELETE_RESULT broadcast.
 */
public class KidsModeApplicationManager {

    public static final String ACTION_DELETE_RESULT = "com.sec.kidsplat.parentalcontrol.intent.action.DELETE_RESULT";

    private final Context mContext;
    private final Method mUninstallMethod;

    public KidsModeApplicationManager(Context context) throws SecurityException, NoSuchMethodException {
        mContext = context;
        mUninstallMethod = PackageInstaller.class.getMethod("uninstall", String.class, IntentSender.class);
    }

    public void uninstallPackage(String packageName)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        Intent result = new Intent(ACTION_DELETE_RESULT).setPackage(mContext.getPackageName())
                .putExtra(Intent.EXTRA_PACKAGE_NAME, packageName);
        PendingIntent sender = PendingIntent.getBroadcast(mContext, packageName.hashCode(), result,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        mUninstallMethod.invoke(mContext.getPackageManager().getPackageInstaller(), packageName,
                sender.getIntentSender());
    }
}
