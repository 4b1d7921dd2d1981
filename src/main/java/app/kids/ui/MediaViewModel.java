/*
 * View model for a kid's media list. The current-user flow is turned into itemsProvider and shared
 * eagerly. Three MediaQueryCoroutine transforms of it, modes 0 to 2, are merged by
 * MediaSyncCoroutine in mode 0 into resultProvider, which starts with an empty list. The merger
 * reads loaded and selectedAlbum from this object on each emission, so changing them changes later
 * results. The merger also queries through repository.
 */
package app.kids.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.contacts.ContactDataLoader;
import app.di.AppDependencies;
import kotlinx.coroutines.CoroutineDispatcher;
import app.torverel.local.LocalDataSource;
import app.media.MediaPath;
import app.parentalcontrol.dispatch.ParentalControlDispatcher;
import app.usage3.SettingsBuilder;
import collections.EmptyList;
import kotlinx.coroutines.flow.Flow;
import flow.FlowBuilders;
import flow.MutableFlow;
import flow.ReadOnlyFlow;
import flow.SharingStrategies;

public final class MediaViewModel extends AndroidViewModel {


    /**
     * Shared state of the current-user settings; the three media queries are all derived from it.
     */
    public final ReadOnlyFlow itemsProvider;

    public final MutableFlow uiState;

    public final ReadOnlyFlow resultProvider;

    /**
     * When true, the combined result is a repository query for selectedAlbum that excludes ids
     * already found. When false, the found records are returned directly.
     */
    public boolean loaded;

    /**
     * While loaded is true, null here makes the combined result an empty list.
     */
    public MediaPath selectedAlbum;

    public final ParentalControlDispatcher parentalControlDispatcher;

    public final ContactDataLoader repository;

    public final CoroutineDispatcher dispatcher;

    public MediaViewModel(Application app, int flag) {
        super(app);
        LocalDataSource kidDataSource = new LocalDataSource(5);
        ParentalControlDispatcher store = new ParentalControlDispatcher(4);
        ContactDataLoader contactDataLoader = new ContactDataLoader();
        CoroutineDispatcher items = AppDependencies.getDispatchers();
        parentalControlDispatcher = store;
        repository = contactDataLoader;
        dispatcher = items;

        Flow source = kidDataSource.queryCurrentUser();
        kotlinx.coroutines.CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        SettingsBuilder initialSettings = new SettingsBuilder();
        // Eager sharing starts collecting the user flow at once, with an empty SettingsBuilder as
        // the value until the first emission.
        itemsProvider = FlowBuilders.stateIn(source, viewModelScope, SharingStrategies.EAGERLY, initialSettings);

        // All three transforms read the same itemsProvider with the same flag and differ only in
        // their last argument.
        Flow layoutUri = FlowBuilders.combine(FlowBuilders.transform(itemsProvider, new MediaQueryCoroutine(null,flag,this,0)),
                FlowBuilders.transform(itemsProvider, new MediaQueryCoroutine(null,flag,this,1)),
                FlowBuilders.transform(itemsProvider, new MediaQueryCoroutine(null,flag,this,2)),
                new MediaSyncCoroutine(this, null,0));
        // Lazy sharing starts the combined queries only when the first collector subscribes; until
        // then the value is the empty list.
        this.resultProvider = FlowBuilders.stateIn(layoutUri, ViewModelKt.getViewModelScope(this), SharingStrategies.LAZILY, EmptyList.INSTANCE);
        // Screen state starts at AddState.NONE.
        this.uiState = FlowBuilders.mutableFlowOf(AddState.NONE);
    }

    public final int getItemCount() {
        // Reads the current settings straight from the state's delegate and returns the kid id
        // they build. It returns 0 when there is no value.
        SettingsBuilder builder = (SettingsBuilder) ((MutableFlow)itemsProvider.delegate).getValue();
        if (builder != null) {
            return builder.build().getKidId();
        }
        return 0;
    }

    /** The source the media screens query and change the kid's media through. */
    public final ParentalControlDispatcher getStateStore() {
        return parentalControlDispatcher;
    }

    /** The media rows shown, as the screens collect them. */
    public final ReadOnlyFlow getResultFlow() {
        return resultProvider;
    }

    /** Where the media work runs. */
    public final CoroutineDispatcher getScope() {
        return dispatcher;
    }
}
