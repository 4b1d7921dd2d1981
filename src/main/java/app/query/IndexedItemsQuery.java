/*
 * Does the same two-source load as the all-items query, but asks both the local store and the
 * plugin dispatcher only for the page held in index. Local results are added first and plugin
 * results second, and the combined list is sorted before it is returned.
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

public class IndexedItemsQuery extends SortedAppList {
    public final int index;

    public IndexedItemsQuery(int i) {
        index = i;
    }

    @Override
    public List loadApps() {
        LocalDataSource dataSource = new LocalDataSource(5, store);
        int page = index;
        ArrayList selfApps;
        try {
            ArrayList holders = ((AppDao) dataSource.target).getAppsByPageFromSelf(page);
            selfApps = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(holders, 10));
            for (AppModelHolder holder : (ArrayList<AppModelHolder>) holders) {
                selfApps.add(holder.toAppModel());
            }
        } catch (Exception e) {
            // An error leaves selfApps null, and addApps receives that null as it is.
            selfApps = null;
        }
        addApps(selfApps);

        List plugins = null;
        // queryPlugins repeats this null check itself, so it can also be called on its own.
        if ((ParentalControlDispatcher) dispatcher != null) {
            plugins = queryPlugins();
        }
        addApps(plugins);

        return sortApps(getAppList());
    }

    /**
     * Returns the converted plugin entries for index. It returns null when there is no dispatcher
     * or when the fetch or conversion throws, so callers must accept null.
     */
    public ArrayList queryPlugins() {
        ParentalControlDispatcher pluginDispatcher = (ParentalControlDispatcher) dispatcher;
        if (pluginDispatcher != null) {
            int page = index;
            try {
                ArrayList entries = ((AppEntryProvider) pluginDispatcher.target).queryIndexedPlugins(page);
                ArrayList plugins = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(entries, 10));
                for (AppEntry entry : (ArrayList<AppEntry>) entries) {
                    plugins.add(AppEntitiesKt.toAppModel(entry, true));
                }
                return plugins;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
