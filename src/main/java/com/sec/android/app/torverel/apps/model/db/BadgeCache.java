/*
 * Keeps badge counts per package in two static maps: one filled from the badge content provider
 * and one filled from status bar notifications or from changeBadgeCounts. getBadgeCache creates a
 * single instance on first use, and its constructor loads the provider counts at once.
 * updateBadgeCounts() rebuilds mBadges from the provider and, when KidsModeUtilities.isOorLater()
 * holds, lays the notification counts over it. The overload taking notifications rebuilds
 * mNotibarBadges and also writes each stored count into mBadges. getBadgeCount is static, so it
 * returns 0 for every package until an instance has filled mBadges.
 */
package com.sec.android.app.torverel.apps.model.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.service.notification.StatusBarNotification;

import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.garririo.utils.KidsLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class BadgeCache {
    private final Context mApp;
    private static BadgeCache mBadgeCache;
    private static final String TAG = BadgeCache.class.getSimpleName();

    public static final Uri BADGE_URI = Uri.parse("content://com.sec.badge/apps");
    private static final String[] BADGE_COLUMNS = new String[] {
            "package",
            "class",
            "badgecount"
    };
    private static final Integer ZERO = 0;

    private static final int INITIAL_BADGE_CAPACITY = 20;
    /**
     * Maps package name to Integer count and is the map getBadgeCount reads. It is static, so all
     * instances share it, and updateBadgeCounts() clears and rebuilds it.
     */
    private static Map mBadges = new HashMap(INITIAL_BADGE_CAPACITY);
    /**
     * Holds counts that came from notifications or changeBadgeCounts. They are kept apart from
     * mBadges so a provider refresh can put them back on top.
     */
    private static Map mNotibarBadges = new HashMap(INITIAL_BADGE_CAPACITY);

    /**
     * For packages in this list, only the first provider row or notification seen is used. For any
     * other package each row overwrites the one before, so the last row wins.
     */
    private static final String[] USING_BADGE_APPS_LIST = new String[]{
            "com.android.mms",
            "com.android.email",
            "com.android.contacts",
            "com.sec.android.app.samsungapps",
    };

    /**
     * The context only matters on the first call. Later calls return the existing instance and
     * ignore their argument.
     */
    public static BadgeCache getBadgeCache(final Context context) {
        if (mBadgeCache == null) {
            mBadgeCache = new BadgeCache(context);
        }
        return mBadgeCache;
    }

    public BadgeCache(Context context) {
        mApp = context;
        updateBadgeCounts();
    }

    /**
     * The stored value is returned as it is, even if it is negative. A package with no entry gives
     * 0.
     */
    public static int getBadgeCount(String pkgName) {
        Integer count = (Integer) mBadges.get(pkgName);

        if (count != null) {
            KidsLog.d(TAG, "getBadgeCount: " + pkgName + " = " + count);
            return count;
        }

        return 0;
    }

    public void badgeInit() {
        if (mBadges != null) {
            mBadges.clear();
        }
        if (mNotibarBadges != null) {
            mNotibarBadges.clear();
        }
    }

    /**
     * With no entry, or an entry of 0 or less, an increment stores count as the new value and a
     * decrement does nothing. Otherwise the count is added to or subtracted from the old value.
     * For example, last 3 with count 2 and plusBadgeCount false leaves 1. Both maps are written,
     * so a count from the provider in mBadges is replaced.
     */
    public final void changeBadgeCounts(String pkgName, int count, boolean plusBadgeCount) {
        KidsLog.d(TAG, "changeBadgeCounts pkgName : " + pkgName + " count : " + count +
                " add : " + plusBadgeCount);

        Integer lastCount = (Integer) mNotibarBadges.get(pkgName);
        if ((lastCount == null) || (lastCount <= 0)) {
            if (plusBadgeCount) {
                mNotibarBadges.put(pkgName, count);
                mBadges.put(pkgName, count);
            }
        } else {
            mNotibarBadges.remove(pkgName);
            mBadges.remove(pkgName);
            if (plusBadgeCount) {
                mNotibarBadges.put(pkgName, lastCount + count);
                mBadges.put(pkgName, lastCount + count);
            } else {
                mNotibarBadges.put(pkgName, lastCount - count);
                mBadges.put(pkgName, lastCount - count);
            }
        }
        KidsLog.d(TAG, "changeBadgeCounts pkgName : " + pkgName +
                " last count : " + mBadges.get(pkgName));
    }

    /**
     * Returns true for any stored count of 0 or more. It returns false when the package is absent
     * or its count is negative.
     */
    public boolean isNotificationBarBadge(String pkgName) {
        Integer count = (Integer) mNotibarBadges.get(pkgName);
        return (count != null) && (count >= 0);
    }

    public final void updateBadgeCounts() {
        // The map is cleared first so packages no longer reported by the provider drop out. If the
        // query throws, mBadges stays cleared or only partly filled.
        mBadges.clear();
        KidsLog.d(TAG, "updateBadgeCounts:");
        try {
            final Cursor cursor = mApp.getContentResolver().query(
                    BADGE_URI, BADGE_COLUMNS, null, null, null);
            if (cursor != null) {
                // Only the first row per listed app is taken
                final boolean[] isAdded = new boolean[USING_BADGE_APPS_LIST.length];
                while (cursor.moveToNext()) {
                    // Columns are read by index, 0 for package and 2 for badgecount, which matches
                    // the order of BADGE_COLUMNS.
                    final String pkgName = cursor.getString(0);
                    final int count = cursor.getInt(2);
                    if (pkgName != null) {
                        int appIndex = -1;
                        for (int i = 0; i < USING_BADGE_APPS_LIST.length; i++) {
                            if (USING_BADGE_APPS_LIST[i].equals(pkgName)) {
                                appIndex = i;
                                break;
                            }
                        }
                        KidsLog.d(TAG, "1. updateBadgeCounts: " + pkgName + " = " + count);
                        // A negative count is not stored. isAdded is still set below, so a later
                        // valid row for the same listed app is also rejected.
                        if (count >= 0) {
                            if (appIndex < 0 || !isAdded[appIndex]) {
                                mBadges.put(pkgName, count);
                            } else {
                                KidsLog.e(TAG,"2. Do not updateBadgeCounts!!, multiple data for appIndex=" + appIndex);
                            }
                        }
                        if (appIndex >= 0) {
                            isAdded[appIndex] = true;
                        }
                    }
                }
                cursor.close();
                // Notification counts replace provider counts for the same package.
                if (KidsModeUtilities.isOorLater() && (mNotibarBadges.size() > 0)) {
                    mBadges.putAll(mNotibarBadges);
                }
            }
        } catch (Exception e) {
            // Any exception is logged and then swallowed, so callers see no failure.
            KidsLog.d(TAG, e.getMessage());
        }
    }

    /**
     * Only mNotibarBadges is cleared here, so earlier entries in mBadges still affect the check
     * below.
     */
    public final void updateBadgeCounts(List<StatusBarNotification> notifications) {
        mNotibarBadges.clear();
        KidsLog.d(TAG, "updateBadgeCounts: notification");

        if (notifications != null) {
            final boolean[] isAdded = new boolean[USING_BADGE_APPS_LIST.length];
            for (StatusBarNotification in : notifications) {
                final String notificationKey = NotificationKeyData.fromNotification(in)
                        .notificationKey;
                // The package name is the second field of the key split on a literal "|". For a
                // key shaped a|b|c, b is taken.
                String[] redirectKeyData = notificationKey.split(Pattern.quote("|"));

                final String pkgName = redirectKeyData[1];
                final int count = NotificationKeyData.fromNotification(in).count;

                if (pkgName != null) {
                    // Notifications tagged "ranker_group" are skipped completely and do not mark
                    // the app as added.
                    if (!"ranker_group".equals(in.getTag())) {
                        int appIndex = -1;
                        for (int i = 0; i < USING_BADGE_APPS_LIST.length; i++) {
                            if (USING_BADGE_APPS_LIST[i].equals(pkgName)) {
                                appIndex = i;
                                break;
                            }
                        }
                        KidsLog.d(TAG, "3. updateBadgeCounts: " + pkgName + " = " + count);
                        final Integer lastCount = (Integer) mBadges.get(pkgName);
                        // Only a positive count is stored, and only when mBadges holds no count of
                        // 0 or more for the package, so a provider count wins. For example,
                        // provider mms=2 and notification count 5 leaves 2.
                        if (count > 0 && (lastCount == null || lastCount < 0)) {
                            if (appIndex < 0 || !isAdded[appIndex]) {
                                mNotibarBadges.put(pkgName, count);
                                mBadges.put(pkgName, count);
                                KidsLog.d(TAG, "5. updateBadgeCounts inside: " + pkgName + " = " + count);
                            } else {
                                KidsLog.e(TAG,"4. Do not updateBadgeCounts!!, multiple data for appIndex=" + appIndex);
                            }
                        }
                        // The first notification for a listed app marks it as added even if its
                        // count was not stored, which blocks later notifications for that app.
                        if (appIndex >= 0) {
                            isAdded[appIndex] = true;
                        }
                    }
                }
            }
        }
    }
}
