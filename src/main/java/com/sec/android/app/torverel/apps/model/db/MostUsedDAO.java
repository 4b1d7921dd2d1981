/*
 * Keeps per-app launch statistics for one kid in the most-used table of the provider. load reads
 * rows from the last 30 days, adds up the counts for each component and keeps the totals in a set
 * sorted from most to fewest launches. apply then walks that set against a KidsAppsHolder: it
 * gives every matched app its total and marks the first three matched apps as most used. update
 * appends one row per call, stamped with the current time. load and apply lock the same set, and
 * apply sees an empty set until load has run.
 */
package com.sec.android.app.torverel.apps.model.db;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.samsung.android.utils.Should;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class MostUsedDAO implements AppsDAO {
    /**
     * Counts only apps found in the holder, so missing apps never use up a slot.
     */
    private static final int NUMBER_OF_MOST_USED_APPS = 3;
    private final ContentResolver mContentResolver;
    /**
     * A raw TreeSet of Item, ordered by Item.compareTo; its own monitor guards both load and
     * apply.
     */
    private final Set mLaunchesInfo;
    private final long mUserId;

    /**
     * Calendar subtracts 30 days across month and year boundaries and returns epoch milliseconds.
     */
    private static long monthAgo() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.add(Calendar.DAY_OF_YEAR, -30);
        return c.getTimeInMillis();
    }

    public MostUsedDAO(final ContentResolver contentResolver, long userId) {
        mUserId = userId;

        Should.beNotNull(contentResolver, "ContentResolver should be not null");
        mContentResolver = contentResolver;
        mLaunchesInfo = new TreeSet();
    }

    public void apply(final KidsAppsHolder holder) {
        synchronized (mLaunchesInfo) {
            int applicationsCounter = 0;
            // Example: with the set order A(10), B(7), C(5), D(2) and B missing from the holder,
            // A, C and D are marked as most used.
            for (Object aMLaunchesInfo : mLaunchesInfo) {
                final Item info = (Item) aMLaunchesInfo;

                KidsApp app = holder.get(info.mComponentName);
                if (app == null) {
                    continue;
                }

                if (applicationsCounter < NUMBER_OF_MOST_USED_APPS) {
                    app.setMostUsedApp(true);
                    applicationsCounter++;
                }
                // Runs for every matched app, including those past the top three.
                app.setLaunchCount(info.mLaunchesCount);
            }
        }
    }

    public void load() {
        synchronized (mLaunchesInfo) {
            // The set is cleared first, so a null cursor leaves it empty rather than stale.
            mLaunchesInfo.clear();
            // day holds the epoch milliseconds written by update.
            String where = "day >= " + monthAgo();

            Cursor cursor = mContentResolver.query(
                    Contracts.MostUsedApp30Days.URI,
                    null,
                    where,
                    null,
                    null);
            if (cursor == null) {
                return;
            }

            // Adds up rows per component. Example: rows for A with counts 2 and 3 give A = 5.
            Map map = new HashMap();

            final int idxComponentName = cursor.getColumnIndexOrThrow("componentName");
            final int idxLaunchesCount = cursor.getColumnIndexOrThrow("launchedCount");

            while (cursor.moveToNext()) {
                final ComponentName componentName = ComponentName.unflattenFromString(cursor.getString(idxComponentName));
                final int launchesCount = cursor.getInt(idxLaunchesCount);

                final Integer current = (Integer) map.get(componentName);
                if (current == null) {
                    map.put(componentName, launchesCount);
                } else {
                    map.put(componentName, current + launchesCount);
                }
            }

            cursor.close();

            for (Object aMap : map.entrySet()) {
                final Map.Entry entry = (Map.Entry) aMap;
                // Each component appears once, because counts were summed before the items were
                // built.
                mLaunchesInfo.add(new Item((ComponentName)entry.getKey(), (Integer)entry.getValue()));
            }
        }
    }

    /**
     * Apps with a launch count below 1 are skipped. Otherwise a new row is inserted with the kid
     * id, the current time, the flattened component and the count, and load later adds these rows
     * together.
     */
    public void update(final KidsApp app) {
        if (app.getLaunchCount() < 1) {
            return;
        }

        final String componentName = app.getComponent().flattenToString();

        ContentValues values = new ContentValues();
        values.put("kid_id", mUserId);
        values.put("day", System.currentTimeMillis());
        values.put("componentName", componentName);
        values.put("launchedCount", app.getLaunchCount());

        mContentResolver.insert(
                Contracts.MostUsedApp30Days.URI,
                values);

        values.clear();
    }

    // Sorted by launch count, highest first, then by component name.
    private static final class Item implements Comparable<Item> {
        public final int mLaunchesCount;
        public final ComponentName mComponentName;

        Item(final ComponentName componentName, final int launchesCount) {
            mComponentName = componentName;
            mLaunchesCount = launchesCount;
        }

        public int compareTo(final Item item) {
            if (mLaunchesCount != item.mLaunchesCount) {
                // Subtracting this count from the other one puts higher counts first. Example: 10
                // against 7 gives 7 - 10 = -3, so the 10 sorts earlier.
                return item.mLaunchesCount - mLaunchesCount;
            }

            // Equal counts are ordered by ComponentName, so two different apps with the same count
            // are both kept in the set.
            return mComponentName.compareTo(item.mComponentName);
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Item) {
                Item c = (Item) o;
                // Matches compareTo: both treat two items as equal only when the count and the
                // component are the same.
                return mLaunchesCount == c.mLaunchesCount &&
                        mComponentName.equals(c.mComponentName);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return mLaunchesCount + mComponentName.hashCode();
        }
    }
}
