/*
 * Holds the album-picking state. The current user from LocalDataSource becomes an eagerly shared
 * state, and three flows derived from it by ViewModelSuspendLambda variants are paired with
 * ConditionalRefreshCoroutine instances that request syncs only in compact mode. The available
 * albums come from combining all three loaders, while sortedApps combines the chosen folder in
 * queryState with two of them. Selection, page index and add state are plain mutable states that
 * callers set directly.
 */
package album.media;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.schedule.ui.FlowWrapper;

import app.usage3.SettingsBuilder;

import app.parentalcontrol.dispatch.ParentalControlDispatcher;

import app.torverel.local.LocalDataSource;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import collections.EmptyList;

import flow.DerivedFlow;
import flow.FlowBuilders;
import flow.MutableFlow;
import flow.ReadOnlyFlow;
import flow.SharingStrategies;

import app.contacts.ContactDataLoader;

import app.kids.ui.AddState;
import app.kids.ui.MediaSyncCoroutine;

import app.di.AppDependencies;

public final class PagedViewModel extends AndroidViewModel {
    /**
     * Its target is cast to LocalDataSource by ConditionalRefreshCoroutine before a sync.
     */
    public final ParentalControlDispatcher dispatcherEvents;
    public final ContactDataLoader preferences;
    public final CoroutineDispatcher scope;
    /**
     * Read by every ConditionalRefreshCoroutine; false turns all three sync requests off.
     */
    public final boolean compactMode;
    public final ReadOnlyFlow appsState;
    /**
     * Starts null; requestFolderList writes it, and sortedApps combines it with two loaders.
     */
    public final MutableFlow queryState;
    public final ReadOnlyFlow filteredApps;
    public final ReadOnlyFlow sortedApps;
    public final MutableFlow selectionState;
    public final MutableFlow pageIndex;
    public final MutableFlow displayMode;

    public PagedViewModel(Application application, boolean compactMode) {
        super(application);
        LocalDataSource localDataSource = new LocalDataSource(5);
        ParentalControlDispatcher parentalControlDispatcher = new ParentalControlDispatcher(4);
        ContactDataLoader contactDataLoader = new ContactDataLoader();
        AppDependencies dependencies = AppDependencies.INSTANCE;
        CoroutineDispatcher localDispatcher = AppDependencies.getDispatcher();
        this.dispatcherEvents = parentalControlDispatcher;
        this.preferences = contactDataLoader;
        this.scope = localDispatcher;
        this.compactMode = compactMode;
        Object sourceFlow = localDataSource.queryCurrentUser();
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        SettingsBuilder result = new SettingsBuilder();
        // Shared eagerly in the view-model scope, with a fresh SettingsBuilder passed as the
        // starting value.
        ReadOnlyFlow appsState = FlowBuilders.stateIn(sourceFlow, viewModelScope, SharingStrategies.EAGERLY, result);
        this.appsState = appsState;
        DerivedFlow everyTypeState = FlowBuilders.transformLatest(appsState, new ViewModelSuspendLambda(0, this));
        // Pairings: refresher variant 1 (flag 2) with lambda 0, variant 2 (flag 4) with lambda 1,
        // and variant 0 (flag 1) with lambda 2.
        ConditionalRefreshCoroutine imageRefresher = new ConditionalRefreshCoroutine(1, null, this);
        FlowWrapper imageTypeLoader = new FlowWrapper(imageRefresher, everyTypeState);
        DerivedFlow imageTypeState = FlowBuilders.transformLatest(appsState, new ViewModelSuspendLambda(1, this));
        ConditionalRefreshCoroutine videoRefresher = new ConditionalRefreshCoroutine(2, null, this);
        FlowWrapper videoTypeLoader = new FlowWrapper(videoRefresher, imageTypeState);
        FlowWrapper mediaTypeLoader = new FlowWrapper(new ConditionalRefreshCoroutine(0, null, this), FlowBuilders.transformLatest(appsState, new ViewModelSuspendLambda(2, this)));
        MutableFlow stateFlow = FlowBuilders.mutableStateFlow(null);
        this.queryState = stateFlow;
        DerivedFlow gate = FlowBuilders.combine(imageTypeLoader, videoTypeLoader, mediaTypeLoader, new MediaSyncCoroutine(this, null, 2));
        EmptyList emptyList = EmptyList.INSTANCE;
        // Shared lazily and starting as an empty list, so subscribers see no albums until the
        // combination emits.
        this.filteredApps = FlowBuilders.stateIn(gate, ViewModelKt.getViewModelScope(this), SharingStrategies.LAZILY, emptyList);
        // imageTypeLoader and videoTypeLoader feed both this and filteredApps; a null queryState
        // value still reaches MediaSyncCoroutine variant 3.
        this.sortedApps = FlowBuilders.stateIn(FlowBuilders.combine(stateFlow, imageTypeLoader, videoTypeLoader, new MediaSyncCoroutine(this, null, 3)), ViewModelKt.getViewModelScope(this), SharingStrategies.LAZILY, emptyList);
        this.selectionState = FlowBuilders.mutableStateFlow(emptyList);
        this.pageIndex = FlowBuilders.mutableStateFlow(0);
        // selectionState and displayMode are handed out by getSelectedAlbums and getAddState, so
        // anyone writing those flows changes this shared state.
        this.displayMode = FlowBuilders.mutableStateFlow(AddState.NONE);
    }

    /** The import screen's default: the loaders request their syncs. */
    public PagedViewModel(Application application) {
        this(application, true);
    }

    /** The albums to choose from. */
    public final ReadOnlyFlow getAlbums() {
        return filteredApps;
    }

    /** Where adding the chosen albums stands (AddState). */
    public final MutableFlow getAddState() {
        return displayMode;
    }

    /** The albums chosen so far. */
    public final MutableFlow getSelectedAlbums() {
        return selectionState;
    }

    /** Shows the media of [album] in sortedApps; null shows none. */
    public final void requestFolderList(Object album) {
        // The new value reaches sortedApps through the combine built in the constructor.
        queryState.setValue(album);
    }

    /**
     * Returns 0 until appsState holds a value, and otherwise the kid id of the built profile.
     */
    public static final int pageCountOf(PagedViewModel viewModel) {
        // Fails with ClassCastException if the state holds anything other than a SettingsBuilder;
        // build runs again on every call.
        SettingsBuilder page = (SettingsBuilder) viewModel.appsState.getValue();
        return page != null ? page.build().getKidId() : 0;
    }

    /** Where the list's database work runs. */
    public final CoroutineDispatcher getDispatcher() {
        return scope;
    }
}
