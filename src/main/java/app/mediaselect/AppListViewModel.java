/*
 * Holds the list state for the media selection screens and builds the flow chain that feeds them.
 * A current-user flow from a LocalDataSource becomes the eagerly started items state, then is
 * transformed and wrapped in a FlowWrapper. That wrapper feeds two FilteredFlow instances, kind 0
 * and kind 1, and each becomes a state flow that starts as an empty list. The query and filter
 * mutable flows start at null and AddState.NONE, and FilterSuspendLambda reads them along with
 * filteredItems. All state flows are shared in viewModelScope, so their collection ends when the
 * view model is cleared.
 */
package app.mediaselect;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.contacts.ContactDataLoader;
import app.di.AppDependencies;
import app.kids.ui.AddState;
import app.torverel.local.LocalDataSource;
import app.torverel.media2.MediaSelections;
import account.sa.TaskLambda;
import app.parentalcontrol.dispatch.ParentalControlDispatcher;
import app.schedule.ui.FlowCollectLambda;
import app.schedule.ui.FlowWrapper;
import app.usage3.SettingsBuilder;
import flow.DerivedFlow;
import flow.FlowBuilders;
import flow.MutableFlow;
import flow.ReadOnlyFlow;
import flow.SharingStarted;
import flow.SharingStrategies;
import garririo.domain.model.SessionParcel;
import kotlin.collections.EmptyList;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

public final class AppListViewModel
extends AndroidViewModel {
    /**
     * Backs getRestoreState and setRestoreState; it is a plain int that starts at 0 and is stored
     * without any bounds check.
     */
    public int count;
    public SessionParcel currentFilter;
    public final boolean enabled;
    public final ParentalControlDispatcher repository;
    public final CoroutineDispatcher scope;
    public final ContactDataLoader preferences;
    public final MediaSelections settings;
    public final ReadOnlyFlow items;
    public final MutableFlow query;
    public final MutableFlow filter;
    public final ReadOnlyFlow filteredItems;
    public final ReadOnlyFlow visibleItems;

    public AppListViewModel(Application application, boolean enabled) {
        super(application);
        LocalDataSource localDataSource = new LocalDataSource(5);

        ParentalControlDispatcher parentalControlDispatcher = new ParentalControlDispatcher(4);

        ContactDataLoader contactDataLoader = new ContactDataLoader();

        this.repository = parentalControlDispatcher;
        this.preferences = contactDataLoader;
        this.scope = AppDependencies.getDispatcher();
        this.enabled = enabled;
        this.settings = MediaSelections.INSTANCE;
        Flow currentUser = localDataSource.queryCurrentUser();
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        SettingsBuilder settingsBuilder = new SettingsBuilder();
        // SettingsBuilder is the initial value, so items holds a value before the user flow emits
        // anything.
        this.items = FlowBuilders.stateIn(currentUser, viewModelScope, SharingStrategies.EAGERLY, settingsBuilder);
        DerivedFlow transformed = FlowBuilders.applyTransform(this.items, new FlowCollectLambda(9, this, null));
        TaskLambda transformLambda = new TaskLambda(11, this);
        FlowWrapper flowWrapper = new FlowWrapper(transformLambda, transformed);
        // A null query is read as the empty string by FilterSuspendLambda kind 1, which matches
        // every record that has a non-null display name, note or tag.
        this.query = FlowBuilders.mutableStateFlow(null);
        this.filter = FlowBuilders.mutableStateFlow(AddState.NONE);
        FilteredFlow filteredFlow = new FilteredFlow(flowWrapper, this, 0);
        CoroutineScope filterScope = ViewModelKt.getViewModelScope(this);
        SharingStarted lazily = SharingStrategies.LAZILY;
        EmptyList emptyList = EmptyList.INSTANCE;
        // The empty-list initial value means readers such as FilterSuspendLambda see no items, and
        // so produce no matches, until FilteredFlow kind 0 emits.
        this.filteredItems = FlowBuilders.stateIn(filteredFlow, filterScope, lazily, emptyList);
        // Uses the same upstream wrapper as filteredItems, but goes through FilteredFlow kind 1,
        // which wraps collectors in MediaQueryFlow kind 1 instead of kind 0.
        this.visibleItems = FlowBuilders.stateIn(new FilteredFlow(flowWrapper, this, 1), ViewModelKt.getViewModelScope(this), lazily, emptyList);
    }

    /** The list the screen shows (0 all tracks, 1 album, 2 artist, 3 folder, 4 search), kept in count. */
    public final int getRestoreState() {
        return count;
    }

    public final void setRestoreState(int listType) {
        this.count = listType;
    }

    /** Builds the selections and queries of the media lists. */
    public final MediaSelections getQueryBuilder() {
        return settings;
    }

    /** Where the list's database work runs. */
    public final CoroutineDispatcher getDispatcher() {
        return scope;
    }
}
