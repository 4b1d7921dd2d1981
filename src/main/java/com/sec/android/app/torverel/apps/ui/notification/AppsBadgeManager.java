/*
 * Keeps the shared BadgeCache current from two sources. One is a content observer on the badge
 * URI, which reloads provider badge counts on the main thread. The other is a notification
 * listener bound through AppsNotificationManager. unInitBadgeManager undoes both and nulls the
 * fields, so the instance is not meant to be used afterward.
 */
package com.sec.android.app.torverel.apps.ui.notification;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.sec.android.app.torverel.apps.ui.abst.IAppsListener;
import com.sec.android.app.torverel.common.keybox.UriBox;
import com.sec.garririo.utils.KidsLog;

public class AppsBadgeManager {
    private static final String TAG = AppsBadgeManager.class.getSimpleName();
    private AppsNotificationManager mAppsNotificationManager;
    /**
     * The main-looper handler makes onChange, and so update, run on the main thread.
     */
    private ContentObserver mBadgeObserver = new ContentObserver(
            new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            update();
        }
    };

    public AppsBadgeManager(IAppsListener listener, Context context) {
        mAppsNotificationManager = new AppsNotificationManager(listener);
        // A registration failure is only logged; badges then change only through explicit update
        // calls and notification events.
        try {
            context.getContentResolver().registerContentObserver(UriBox.URI_SEC_BADGE, true, mBadgeObserver);
        } catch (Exception e) {
            KidsLog.w(TAG, "registerBadgeObserver : " + e.getMessage());
        }
        mAppsNotificationManager.enableNotificationReceiver(context);
    }

    public void unInitBadgeManager(Context context) {
        if (mBadgeObserver != null) {
            context.getContentResolver().unregisterContentObserver(mBadgeObserver);
            mBadgeObserver = null;
        }
        mAppsNotificationManager.disableNotificationReceiver(context);
        mAppsNotificationManager = null;
    }

    public void update() {
        // BadgeCache ignores this call while a previous provider query is still running.
        BadgeCache.getInstance().updateBadgeCounts();
    }
}
