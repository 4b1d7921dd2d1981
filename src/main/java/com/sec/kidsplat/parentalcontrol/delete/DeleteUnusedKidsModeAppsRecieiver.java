/*
 * Reacts to two broadcast actions. When the install-completed action arrives on API level 21 and
 * the old provider package is still installed, DBUpdate queries the creations provider once for
 * each name in app_list. When the DB-upgrade-completed action arrives, a Runnable posted through
 * mHandler waits 1000 ms. It then has deleteUnusedKidsModePackage walk the delete_packages string
 * array and pass each installed package to KidsModeApplicationManager.uninstallPackage. Both paths
 * use hasPackage to test whether a package is present.
 */
package com.sec.kidsplat.parentalcontrol.delete;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.garririo.utils.KidsLog;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DeleteUnusedKidsModeAppsRecieiver extends BroadcastReceiver {
    static final String TAG = DeleteUnusedKidsModeAppsRecieiver.class.getSimpleName();
    /**
     * Replaced on every onReceive call. The no-argument Handler constructor binds it to the Looper
     * of the thread running onReceive, so the delayed deletion runs on that same thread.
     */
    private Handler mHandler;
    private String KIDSMODE_INSTALL_COMPLETED = "com.sec.kidsplat.installer.KIDSMODE_INSTALL_COMPLETED";
    private static final String KIDS_MODE_DB_UPGRADE_COMPLETED = "com.sec.kidsplat.media.provider.KIDSMODE_DB_UPGRADE_COMPLETED";
    /**
     * Compared with == against Build.VERSION.SDK_INT, so only API level 21 itself triggers the DB
     * update, not any later level.
     */
    private static final int VERSIONCODE_L = 21;
    private static final String URI_PROTOCOL = "content://";
    public static final String AUTHORITY = "com.sec.kidsplat.media.provider.creations.v3";
    /**
     * Base URI for DBUpdate, which appends application_name with one app name as a query parameter
     * for each query.
     */
    public static final Uri CREATIONS_CONTENT_URI = Uri.parse(URI_PROTOCOL + AUTHORITY);
    public static final String DRAWING_APP = "drawing_app";
    public static final String KIDSTALK_APP = "kidstalk_app";
    public static final String APPLICATION_NAME = "application_name";
    public static final String CAMERA_APP = "camera_app";
    public static final String[] app_list = new String[] {
            DRAWING_APP, KIDSTALK_APP, CAMERA_APP
    };
    private String OLD_KIDSPROVIDER_PACKAGE_NAME = "com.sec.kidsplat.media.provider";

    /**
     * Returns true when at least one of the three queries produced a cursor. Every cursor is
     * closed before returning, since the queries are run only for their effect. If context or its
     * resolver is null, the loop is skipped and the result is false.
     */
    private boolean DBUpdate(Context context) {
        Cursor cur = null;
        Cursor cur_temp = null;
        boolean DBUpdated = false;

        if (context != null && context.getContentResolver() != null) {
            for (int i = 0; i < app_list.length; i++) {
                cur_temp = context.getContentResolver().query(
                                    CREATIONS_CONTENT_URI.buildUpon()
                                                     .appendQueryParameter(APPLICATION_NAME, app_list[i])
                                                     .build(),
                                    null, null, null, null);
                // Close the previous cursor before it gets replaced
                if (cur_temp != null && cur != null) {
                    cur.close();
                }
                // A null result keeps the earlier cursor. With results A, null, B from the three
                // queries, A is closed when B arrives and cur ends as B.
                cur = cur_temp != null ? cur_temp : cur;
            }
        }

        if (cur_temp != null) {
            cur_temp.close();
            cur_temp = null;
        }
        // cur is non-null only if some query returned a cursor, and that alone marks the update as
        // done.
        if (cur != null) {
            cur.close();
            cur = null;
            DBUpdated = true;
        } else {
            KidsLog.d(TAG, "kidsmode install is completed, DBUpdate fail : "+"cursor null");
        }

        return DBUpdated;
    }

    /**
     * Every exception from building the manager or from the uninstall call is printed and
     * swallowed, so a failure on one package does not stop the loop in
     * deleteUnusedKidsModePackage.
     */
    private void deletePackage(Context context, String packageName) {
        KidsModeApplicationManager manager;

        try {
            manager = new KidsModeApplicationManager(context);

            try {
                manager.uninstallPackage(packageName);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Arrays.asList is a view of mKidsapps, so Collections.reverse reorders that array in place.
     * Packages are then handled from last to first: a resource of a, b, c is processed as c, b, a.
     * Names that hasPackage reports absent are skipped.
     */
    final void deleteUnusedKidsModePackage(Context context) {
        Resources resources = context.getResources();
        String[] mKidsapps = resources.getStringArray(R.array.delete_packages);


        List<String> listWithCommaRemoved = null;
        listWithCommaRemoved = Arrays.asList(mKidsapps);

        Collections.reverse(listWithCommaRemoved);

        int size = listWithCommaRemoved.size();

        for (int i = 0; i < size; i++) {
            String packageName = listWithCommaRemoved.get(i);

            if (true == hasPackage(context, packageName)) {
                deletePackage(context, listWithCommaRemoved.get(i));
            }
        }
    }

    /**
     * True unless getApplicationInfo throws NameNotFoundException; any other exception from the
     * package manager reaches the caller.
     */
    public static boolean hasPackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean hasPackage = true;

        try {
           pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
           hasPackage = false;
           KidsLog.d(TAG, "Package not found : " + packageName);
        }
        return hasPackage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mHandler = new Handler();
        KidsLog.d(TAG, "receiverAction: " + intent.getAction());
        // The constant is the receiver of equals, so an intent with a null action matches neither
        // branch instead of throwing.
        if (KIDSMODE_INSTALL_COMPLETED.equals(intent.getAction())) {
            KidsLog.d(TAG, "kidsmode install is completed : " + intent.getAction());
            //check old splatprovider is exist && SDK_VERSION == L >> update DB
            if (true == hasPackage(context, OLD_KIDSPROVIDER_PACKAGE_NAME)
                    && Build.VERSION.SDK_INT == VERSIONCODE_L) {
                DBUpdate(context);
            }
        } else if (KIDS_MODE_DB_UPGRADE_COMPLETED.equals(intent.getAction())) {
            KidsLog.d(TAG, "kidsmode install is completed, DBUpdated");
            // Delete the unused old packages after a delay
            mHandler.postDelayed(new Runnable() {
                // Runs 1000 ms after the upgrade broadcast, on mHandler's Looper, with the Context
                // passed to this onReceive.
                @Override
                public void run() {
                    KidsLog.d(TAG, "kidsmode install is completed, delete unused apks");
                    deleteUnusedKidsModePackage(context);
                }
            }, 1000);
        }
    }
}
