/*
 * Checks contact and storage permission grants and shows a snackbar pointing the user toward
 * permission settings, keeping at most one such snackbar tracked through a shared static field.
 */
package com.sec.android.app.torverel.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.keybox.ApplicationBox;

import java.util.Arrays;

public class PermissionUtils {
    public static final int REQ_CODE_PERMISSION_SETTING = 1001;

    /**
     * The snackbar currently tracked, or null; each new request dismisses it before showing
     * another.
     */
    private static Snackbar mSnackBar;

    /**
     * True only when both write and read contacts permissions are granted.
     */
    public static boolean allContactPermissionsGranted(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean allStoragePermissionsGranted(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Membership check against ApplicationBox.PKG_NEED_STORAGE_PERMISSION; a package name not in
     * that array gives false.
     */
    public static boolean needStoragePermissionApp(String packageName) {
        return Arrays.asList(ApplicationBox.PKG_NEED_STORAGE_PERMISSION).contains(packageName);
    }

    public static void showRequestPermissionSnackBar(Activity activity) {
        // The default action closes the activity, then calls
        // IntentUtils.sendBroadcastToMoveTorveRelAppInfo with false.
        showRequestPermissionSnackBar(activity, v -> {
            activity.finish();
            IntentUtils.sendBroadcastToMoveTorveRelAppInfo(activity, false);
        });
    }

    public static void showRequestPermissionSnackBar(Activity activity, View.OnClickListener onClickListener) {
        if (mSnackBar != null) {
            mSnackBar.dismiss();
        }

        Snackbar snackBar = Snackbar.make(activity.getWindow().getDecorView().getRootView(),
                R.string.permission_toast_message, Snackbar.LENGTH_LONG);
        snackBar.setAction(R.string.permission_setting_btn, onClickListener);
        snackBar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                // The old snackbar dismissed above can report here after mSnackBar already points
                // at the new one; the identity check keeps that late callback from clearing the
                // newer reference.
                if (mSnackBar == transientBottomBar) {
                    mSnackBar = null;
                }
            }
        });

        mSnackBar = snackBar;
        mSnackBar.show();
    }
}
