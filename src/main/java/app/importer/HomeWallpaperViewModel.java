/*
 * Holds the app lists for a search screen and two result flows driven by one query. queryFlow
 * starts null; each query is mapped through SearchSuspendFunction, where mode 1 filters allItems
 * into filteredItems and mode 0 filters selectedItems into countFlow, both starting as an empty
 * list. itemsFlow mirrors the current user's settings from a LocalDataSource, and getItemCount
 * reads its latest value.
 */
package app.importer;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.icons.AppLabelResolver;
import app.kidsmode.util.KidsModeUtils;
import app.torverel.local.LocalDataSource;
import app.usage3.SettingsBuilder;
import config.options.AppInfo2;
import flow.FlowBuilders;
import flow.MutableFlow;
import flow.ReadOnlyFlow;
import flow.SharingStrategies;
import collections.EmptyList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.sec.android.app.torverel.common.utils.StringUtils;
import org.jetbrains.annotations.NotNull;

public final class HomeWallpaperViewModel extends AndroidViewModel {

    public final ReadOnlyFlow itemsFlow;
    /**
     * Read directly each time a query is filtered; with a null query the list object itself is
     * handed to the flow.
     */
    public final ArrayList allItems;
    public final ArrayList selectedItems;
    public final MutableFlow queryFlow;
    public final ReadOnlyFlow countFlow;
    public final ReadOnlyFlow filteredItems;
    public final Application application;

    public HomeWallpaperViewModel(@NotNull Application app) {
        super(app);
        application = app;

        LocalDataSource dataSource = new LocalDataSource(5);
        itemsFlow = FlowBuilders.stateIn(dataSource.queryCurrentUser(), ViewModelKt.getViewModelScope(this), SharingStrategies.EAGERLY, new SettingsBuilder());
        allItems = new ArrayList();
        selectedItems = new ArrayList();
        queryFlow = FlowBuilders.createState(null);
        filteredItems = FlowBuilders.stateIn(FlowBuilders.mapLatest(queryFlow, new SearchSuspendFunction(this, null, 1)), ViewModelKt.getViewModelScope(this), SharingStrategies.EAGERLY, EmptyList.INSTANCE);
        countFlow = FlowBuilders.stateIn(FlowBuilders.mapLatest(queryFlow, new SearchSuspendFunction(this, null, 0)), ViewModelKt.getViewModelScope(this), SharingStrategies.LAZILY, EmptyList.INSTANCE);
    }

    // Returns the items whose app label matches the query; all items when there is no query.
    public static List filterByName(HomeWallpaperViewModel vm, ArrayList items, String query) {
        // A null query means no search, so the same list object is returned rather than a copy.
        if (query == null) return items;
        ArrayList filtered = new ArrayList();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            AppInfo2 appInfo = (AppInfo2) item;
            Object resolver = AppLabelResolver.Companion;
            // Every element must be an AppInfo2 or the cast throws; its label is looked up by
            // package name.
            String appName = AppLabelResolver.getAppTitleLoader().getAppLabel(appInfo.getPackageName(), true);
            // Prefix match ignoring case: the query "ca" keeps an app labelled "Camera" but not
            // one labelled "Music Cast".
            if (kotlin.text.StringsKt.startsWith(appName, query, true)) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    public int getItemCount() {
        // Casting the delegate requires it to be a MutableFlow. The method returns 0 when no
        // settings value is present, and otherwise the kid id from the built settings.
        SettingsBuilder value = (SettingsBuilder) ((MutableFlow) itemsFlow.delegate).getValue();
        if (value != null) {
            return value.build().getKidId();
        }
        return 0;
    }

}
