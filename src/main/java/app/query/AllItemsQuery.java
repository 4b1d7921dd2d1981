/*
 * Loads the full app list from two sources: apps held by the local store and plugin entries from
 * the dispatcher. Each source is passed to addApps, and the sorted base list is returned. A
 * failure in either source is swallowed, and that source passes null instead of its items.
 */
package app.query;

import app.torverel.local.LocalDataSource;
import app.monitor.AppEntry;
import app.monitor.AppEntryProvider;
import app.parentalcontrol.dispatch.ParentalControlDispatcher;
import app.usage3.AppDao;
import app.usage3.AppModelHolder;
import collections.CollectionUtils2;
import repository.AppEntitiesKt;

import java.util.ArrayList;
import java.util.List;

public final class AllItemsQuery extends SortedAppList {
    @Override
    public List loadApps() {
        LocalDataSource dataSource = new LocalDataSource(5, store);
        ArrayList selfApps;
        try {
            ArrayList holders = ((AppDao) dataSource.target).getAllAppsFromSelf();
            selfApps = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(holders, 10));
            for (AppModelHolder holder : (ArrayList<AppModelHolder>) holders) {
                selfApps.add(holder.toAppModel());
            }
        } catch (Exception e) {
            // Any error while reading or converting the local apps gives null rather than a
            // partial list.
            selfApps = null;
        }
        addApps(selfApps);

        ArrayList plugins = null;
        ParentalControlDispatcher pluginDispatcher = (ParentalControlDispatcher) dispatcher;
        if (pluginDispatcher != null) {
            try {
                ArrayList entries = ((AppEntryProvider) pluginDispatcher.target).fetchAllPlugins();
                plugins = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(entries, 10));
                for (AppEntry entry : (ArrayList<AppEntry>) entries) {
                    // Plugin entries are converted with the flag true, while local holders convert
                    // themselves.
                    plugins.add(AppEntitiesKt.toAppModel(entry, true));
                }
            } catch (Exception e) {
                plugins = null;
            }
        }
        addApps(plugins);

        return sortApps(getAppList());
    }
}
