package album.media;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.schedule.ui.FlowWrapper;

import app.usage3.SettingsBuilder;

import app.parentalcontrol.dispatch.ParentalControlDispatcher;

import app.torverel.local.LocalDataSource;

import kotlinx.coroutines.CoroutineScope;

import app.contacts.ContactDataLoader;

import app.kids.ui.AddState;
import app.kids.ui.MediaSyncCoroutine;

import app.di.AppDependencies;

/**
 * Like HomeViewModel, plus query, filtered, sorted, selection, page and display-mode state.
 * compactMode decides whether the loaders request syncs at all.
 */
public final class PagedViewModel extends AndroidViewModel {
    public final ParentalControlDispatcher dispatcherEvents;
    public final ContactDataLoader preferences;
    public final oc.s_2 scope;
    public final boolean compactMode;
    public final rc.t_2 appsState;
    public final rc.f0_2 queryState;
    public final rc.t_2 filteredApps;
    public final rc.t_2 sortedApps;
    public final rc.f0_2 selectionState;
    public final rc.f0_2 pageIndex;
    public final rc.f0_2 displayMode;

    public PagedViewModel(Application application, boolean compactMode) {
        super(application);
        LocalDataSource localDataSource = new LocalDataSource(5);
        ParentalControlDispatcher parentalControlDispatcher = new ParentalControlDispatcher(4);
        ContactDataLoader contactDataLoader = new ContactDataLoader();
        AppDependencies dependencies = AppDependencies.INSTANCE;
        oc.l0_2 localDispatcher = AppDependencies.getDispatcher();
        this.dispatcherEvents = parentalControlDispatcher;
        this.preferences = contactDataLoader;
        this.scope = localDispatcher;
        // Assigned before any ConditionalRefreshCoroutine is created, so every loader reads the
        // final value.
        this.compactMode = compactMode;
        rc.g_2 sourceFlow = localDataSource.queryCurrentUser();
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        SettingsBuilder result = new SettingsBuilder();
        rc.t_2 appsState = rc.x_2.l(sourceFlow, viewModelScope, rc.a0_2.a, result);
        this.appsState = appsState;
        rc.c everyTypeState = rc.x_2.m(appsState, new ViewModelSuspendLambda(0, null, this));
        // Pairings: variant 1 with the first mapped state, variant 2 with the second, variant 0
        // with the third.
        ConditionalRefreshCoroutine imageRefresher = new ConditionalRefreshCoroutine(1, null, this);
        FlowWrapper imageTypeLoader = new FlowWrapper(imageRefresher, everyTypeState);
        rc.c imageTypeState = rc.x_2.m(appsState, new ViewModelSuspendLambda(1, null, this));
        ConditionalRefreshCoroutine videoRefresher = new ConditionalRefreshCoroutine(2, null, this);
        FlowWrapper videoTypeLoader = new FlowWrapper(videoRefresher, imageTypeState);
        FlowWrapper mediaTypeLoader = new FlowWrapper(new ConditionalRefreshCoroutine(0, null, this), rc.x_2.m(appsState, new ViewModelSuspendLambda(2, null, this)));
        // The query starts as null. sortedApps combines it with only the first two loaders.
        rc.f0_2 stateFlow = rc.x_2.b(null);
        this.queryState = stateFlow;
        FlowWrapper gate = rc.x_2.f(imageTypeLoader, videoTypeLoader, mediaTypeLoader, new MediaSyncCoroutine(this, null, 2));
        j9.y_2 emptyList = j9.y_2.d;
        // Filtered and sorted apps both start from the same empty-list value until their combined
        // flows emit.
        this.filteredApps = rc.x_2.l(gate, ViewModelKt.getViewModelScope(this), rc.a0_2.b, emptyList);
        this.sortedApps = rc.x_2.l(rc.x_2.f(stateFlow, imageTypeLoader, videoTypeLoader, new MediaSyncCoroutine(this, null, 3)), ViewModelKt.getViewModelScope(this), rc.a0_2.b, emptyList);
        // Selection starts empty, the page index starts at 0, and the display mode starts at
        // AddState.NONE.
        this.selectionState = rc.x_2.b(emptyList);
        this.pageIndex = rc.x_2.b(0);
        this.displayMode = rc.x_2.b(AddState.NONE);
    }

    /** The import screen's default: the loaders request their syncs. */
    public PagedViewModel(Application application) {
        this(application, true);
    }

    /** The albums to choose from. */
    public final rc.t_2 getAlbums() {
        return filteredApps;
    }

    /** Where adding the chosen albums stands (AddState). */
    public final rc.f0_2 getAddState() {
        return displayMode;
    }

    /** The albums chosen so far. */
    public final rc.f0_2 getSelectedAlbums() {
        return selectionState;
    }

    /** Shows the media of [album] in sortedApps; null shows none. */
    public final void requestFolderList(Object album) {
        queryState.setValue(album);
    }

    /**
     * Returns 0 until appsState holds a value, and otherwise the count of the built page.
     */
    public static final int pageCountOf(PagedViewModel viewModel) {
        SettingsBuilder page = (SettingsBuilder) ((rc.f0_2) viewModel.appsState.d).getValue();
        return page != null ? page.build().count : 0;
    }
}
