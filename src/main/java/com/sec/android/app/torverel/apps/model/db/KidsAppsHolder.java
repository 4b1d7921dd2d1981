/*
 * Indexes KidsApp objects by ComponentName and keeps them in a list in the order they were added.
 * add creates an app only when its component is absent, so each component appears once in both
 * collections.
 */
package com.sec.android.app.torverel.apps.model.db;

import android.content.ComponentName;

import com.samsung.android.utils.Should;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class KidsAppsHolder {

    private final Map mApps = new HashMap();

    /**
     * Nothing here sorts this list, so it holds the order of insertion. getApps returns the live
     * list, not a copy.
     */
    private final List mSortedApps = new ArrayList();

    KidsApp add(final ComponentName component) {
        Should.beNotNull(component, "ComponentName should be not null");
        // A duplicate component returns the existing instance and adds nothing.
        KidsApp kidsApp = get(component);

        if (kidsApp == null) {
            kidsApp = new KidsApp(component);

            mApps.put(component, kidsApp);
            mSortedApps.add(kidsApp);
        }

        return kidsApp;
    }

    void clear() {
        mApps.clear();
        mSortedApps.clear();
    }

    boolean contains(final ComponentName component) {
        return mApps.containsKey(component);
    }

    KidsApp get(final ComponentName component) {
        return (KidsApp) mApps.get(component);
    }

    List getApps() {
        return mSortedApps;
    }

    Set getComponentNames() {
        // A copy is returned, so changing the result does not change the holder.
        return new HashSet(mApps.keySet());
    }
}
