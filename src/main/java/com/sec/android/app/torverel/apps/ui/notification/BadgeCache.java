package com.sec.android.app.torverel.apps.ui.notification;

import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.apps.ui.abst.IAppsListener;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.install.data.BadgeLocalSource;
import com.sec.android.app.torverel.install.data.BadgeProviderQueryParamMgr;
import com.sec.android.app.torverel.install.domain.QueryBadge;
import com.sec.android.app.torverel.sandbox.SandBoxManager;
import com.sec.garririo.data.BaseRepository;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.apps.BadgeModel;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Process-wide badge store. mBadges holds provider counts per package, and mNotifications holds
 * notification counts as package → tag → count.
 */
public class BadgeCache {
    private static final String TAG = BadgeCache.class.getSimpleName();

    private static final int INITIAL_BADGE_CAPACITY = 20;

    private static BadgeCache sInstance;

    private Map<String, Map<String, Integer>> mNotifications;
    private Map<String, Integer> mBadges;

    private QueryBadge mQueryBadge;
    private UseCaseHandler mUseCaseHandler;

    private boolean mIsRunning;

    private IAppsListener mListener;

    private BadgeCache() {
        mBadges = new HashMap<>(INITIAL_BADGE_CAPACITY);
        mNotifications = new HashMap<>();

        BaseRepository baseRepository = new BaseRepository(new BadgeLocalSource());
        mQueryBadge = new QueryBadge(baseRepository);
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance();
        Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        mUseCaseHandler = useCaseHandler;
    }

    private void badgeInit() {
        if (mBadges != null) {
            mBadges.clear();
        }

        if (mNotifications != null) {
            mNotifications.clear();
        }
    }

    private <T> List<T> filterAllowedPackages(List<T> items, Predicate<T> predicate) {
        List<T> filteredItems = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    /**
     * Lazy singleton with no synchronization. After releaseInstance, the next call builds a fresh
     * instance with empty maps.
     */
    public static BadgeCache getInstance() {
        if (sInstance == null) {
            sInstance = new BadgeCache();
        }

        return sInstance;
    }

    /**
     * Gets the map data of notifications.
     * If the tag exists, it will be updated.
     * If it does not exist, it will be added when posted.
     * @param pkgName The package name.
     * @param tag The tag.
     * @param updatedCount The updated count.
     * @param isPosted true, it updates data. false, it subtracts the count of an existing tag.
     * @return Map data for notifications.
     */
    private Map<String, Integer> getNotificationsMapData(String pkgName, String tag,
                                                         int updatedCount, boolean isPosted) {
        // Builds a copy for the caller to store. Posting replaces the tag's count rather than
        // adding to it. Removal subtracts only from a known tag. Example: {"t":3} with tag "t",
        // count 1 removed gives {"t":2}.
        Map<String, Integer> data = new HashMap<>();

        if (mNotifications.containsKey(pkgName)) {
            data.putAll(mNotifications.get(pkgName));
            if (isPosted) {
                data.put(tag, updatedCount);
            } else {
                if (data.containsKey(tag) && data.get(tag) != null) {
                    data.put(tag, data.get(tag) - updatedCount);
                }
            }
        } else {
            data.put(tag, updatedCount);
        }

        KidsLog.i(TAG, "changeNotificationCounts pkgName : " + pkgName + ". tag : " + tag
                + ". updatedCount : " + updatedCount);

        return data;
    }

    /**
     * Gets the Total number of notifications of the pkgName.
     * Negative counts are ignored.
     * @param pkgName The package name.
     * @return Total number of notifications of package.
     */
    private int getPackageNotificationsCount(String pkgName) {
        int total = 0;

        // pkgName must be a key of mNotifications. Example: {"a":2, "b":-1} gives a total of 2.
        for (Map.Entry<String, Integer> entry : mNotifications.get(pkgName).entrySet()) {
            int count = entry.getValue();
            total += count >= 0 ? entry.getValue() : 0;
        }

        return total;
    }

    private void refreshAppsForNotification() {
        if (mListener != null) {
            mListener.onRefreshForNotification();
        } else {
            IntentUtils.sendBroadcastToRefreshTorveRel(AndroidDevice.getInstance().getContext());
        }
    }

    /**
     * The provider count wins, but only while the package also has notification data. Example:
     * mBadges holds 5 and there are no notifications, so the result is 0.
     */
    public int getBadgeCount(String pkgName) {
        if (mBadges.containsKey(pkgName)) {
            return mNotifications.containsKey(pkgName) ? mBadges.get(pkgName) : 0;
        }
        if (mNotifications.containsKey(pkgName)) {
            return getPackageNotificationsCount(pkgName);
        }

        return 0;
    }

    /**
     * Update the data of map if notification is posted.
     * If the tag is null, it will be ignored.
     * The data is updated only in the allowed package list.
     *
     * @param pkgName The package name.
     * @param tag the tag.
     * @param count The total number of notifications.
     */
    public void onNotificationPosted(String pkgName, String tag, int count) {
        if (tag != null && SandBoxManager.getInstance().isAllowedPackage(pkgName)) {
            mNotifications.put(pkgName, getNotificationsMapData(pkgName, tag, count, true));
            refreshAppsForNotification();
        }
    }

    /**
     * Update the data of map if notification is removed.
     * The data is updated only in the allowed package list and when the Map has data for the package.
     * @param pkgName The package name.
     * @param tag the tag.
     * @param count The total number of notifications.
     */
    public void onNotificationRemoved(String pkgName, String tag, int count) {
        // A removal can push a tag below zero. Example: the tag is at 1 and count 3 is removed,
        // giving -2, which then adds 0 to the package total.
        if (mNotifications.containsKey(pkgName) && tag != null
                && SandBoxManager.getInstance().isAllowedPackage(pkgName)) {
            mNotifications.put(pkgName, getNotificationsMapData(pkgName, tag, count, false));
            refreshAppsForNotification();
        }
    }

    /**
     * Drops the static reference and then clears the maps. With the listener gone, refreshes on
     * this object fall back to the broadcast.
     */
    public void releaseInstance() {
        mListener = null;
        sInstance = null;
        badgeInit();
    }


    public void setListener(@NonNull IAppsListener listener) {
        mListener = listener;
    }

    /**
     * mIsRunning drops calls made while a query is in flight, and both callbacks reset it. mBadges
     * is emptied first, so reads during the query see no provider counts.
     */
    public final void updateBadgeCounts() {
        if (mIsRunning) {
            return;
        }

        mIsRunning = true;
        mBadges.clear();
        ConcreteProviderParameter params = new BadgeProviderQueryParamMgr().makeProviderParameter();
        mUseCaseHandler.execute(mQueryBadge, params, new UseCase.UseCaseCallback<QueryBadge.ResponseData>() {
            @Override
            public void onError(QueryBadge.ResponseData errorData) {
                mIsRunning = false;
                KidsLog.e(TAG, "updateBadgeCounts error");
            }

            @Override
            public void onSuccess(QueryBadge.ResponseData successData) {
                mIsRunning = false;
                List<BadgeModel> items = successData.getBadges();

                List<BadgeModel> filteredItems = filterAllowedPackages(items, badgeModel ->
                        badgeModel.getPackage() != null
                                && SandBoxManager.getInstance().isAllowedPackage(badgeModel.getPackage())
                );

                for (BadgeModel item : filteredItems) {
                    String final_pkg_name = item.getPackage();
                    int final_count = item.getBadgeCount();
                    // Negative provider counts are skipped, so such a package falls back to its
                    // summed notification counts.
                    if (final_count >= 0) {
                        mBadges.put(final_pkg_name, final_count);
                    }
                }
                KidsLog.i(TAG, "updateBadgeCounts : " + mBadges);
                refreshAppsForNotification();
            }
        });
    }

    /**
     * Gets the total notification list of devices.
     * Generates a Map data that stores the notification information of allowed packages.
     * Refresh Kids Home to reflect the information.
     * @param activeNotifications notifications list of devices.
     */
    public final void updateNotificationCounts(List<StatusBarNotification> activeNotifications) {
        // This is a full rebuild: all earlier counts are discarded before the filtered list is
        // applied.
        mNotifications.clear();

        List<StatusBarNotification> filteredNotifications =
                filterAllowedPackages(activeNotifications, sbn -> {
                    // The package is taken from the second "|" field of the key. Pattern.quote is
                    // needed because split takes a regex and a bare "|" would split at every
                    // position.
                    String pkgName = NotificationKeyData.fromNotification(sbn).notificationKey.split(
                            Pattern.quote("|"))[1];
                    return pkgName != null && SandBoxManager.getInstance().isAllowedPackage(pkgName);
                });

        for (StatusBarNotification sbn : filteredNotifications) {
            String pkgName = NotificationKeyData.fromNotification(sbn).notificationKey.split(
                    Pattern.quote("|"))[1];
            // Null or empty tags are stored under "default".
            String tag = TextUtils.isEmpty(sbn.getTag()) ? "default" : sbn.getTag();
            int count = NotificationKeyData.fromNotification(sbn).count;

            if (count > 0) {
                Map<String, Integer> existing = mNotifications.get(pkgName);
                int previous = existing != null && existing.get(tag) != null ? existing.get(tag) : 0;
                mNotifications.put(pkgName, getNotificationsMapData(pkgName, tag, previous + count, true));
            }
        }

        refreshAppsForNotification();
    }
}
