/*
 * Holds the state of a contacts screen in a view model. A local source's current-user flow is
 * shared into pagesState, a mutable id in pageIndex drives the contact load in pageFlow, and
 * pageRequest, the pageEvents shared flow and the pageLookup array hold the rest. pageCount is
 * wrapped in a Lazy around a ProviderDispatch that receives this view model. The static
 * currentPageCount reads the shared settings without suspending.
 */
package app.contacts.ui;

import android.app.Application;
import android.util.LongSparseArray;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.contacts.ContactDataLoader;
import app.contacts.ContactQueryHelper;
import app.kidsmode.util.KidsModeUtils;
import app.torverel.local.LocalDataSource;
import app.pin.ProviderDispatch;
import app.usage3.SettingsBuilder;

import coroutines.AppDispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

import app.di.AppDependencies;

import flow.DerivedFlow;
import flow.FlowBuilders;
import flow.FlowCollector;
import flow.JobHolder;
import flow.MutableFlow;
import flow.ReadOnlyFlow;
import flow.SharingStrategies;

import kotlin.Lazy;

import kotlinx.coroutines.CoroutineScope;

public final class PageListViewModel extends AndroidViewModel {
    public final LocalDataSource cache;
    public final Lazy pageCount;
    public final ReadOnlyFlow pagesState;
    public final LongSparseArray pageLookup;
    public final MutableFlow pageIndex;
    public final MutableFlow pageRequest;
    public final DerivedFlow pageFlow;
    public final ContactDataLoader repository;
    public final JobHolder pageEvents;
    public final CoroutineDispatcher scope;

    public PageListViewModel(Application application) {
        super(application);
        // Two LocalDataSource objects of different kinds: the kind-5 one only supplies the
        // current-user flow below, while the kind-2 one is kept as cache.
        LocalDataSource newSource = new LocalDataSource(5);
        ContactDataLoader contactDataLoader = new ContactDataLoader(29, new ContactQueryHelper(20));
        LocalDataSource localDataSource = new LocalDataSource(2);
        AppDependencies appDependencies = AppDependencies.INSTANCE;
        AppDispatchers appDispatchers = new AppDispatchers(AppDependencies.dispatchers());
        this.repository = contactDataLoader;
        this.cache = localDataSource;
        this.scope = appDispatchers;
        kotlinx.coroutines.flow.Flow localCurrentUser = newSource.queryCurrentUser();
        // viewModelScope is cancelled when the view model is cleared, which ends the sharing
        // started below.
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        SettingsBuilder settingsBuilder = new SettingsBuilder();
        // EAGERLY starts collecting the user flow at once, during construction, rather than on the
        // first subscriber.
        this.pagesState = FlowBuilders.shareState(localCurrentUser, viewModelScope, SharingStrategies.EAGERLY, settingsBuilder);
        // pageCount is not produced during construction; the ProviderDispatch holds this view
        // model, whose fields are all set by the time it is first read.
        this.pageCount = KidsModeUtils.createUnsafeLazy(new ProviderDispatch(29, this));
        // pageIndex has to exist before pageFlow, which reads this final field in the next
        // statement; it starts at 0L.
        this.pageIndex = FlowBuilders.mutableStateOf(0L);
        // pageFlow follows pageIndex, so every new index value drives a new load (ContactLoadTask
        // emits the contact with that id).
        this.pageFlow = FlowBuilders.transformLatest(this.pageIndex, new ContactLoadTask(null, this, 1));
        // No page request is pending until something sets one.
        this.pageRequest = FlowBuilders.mutableStateOf(null);
        this.pageEvents = FlowBuilders.newSharedFlow();
        this.pageLookup = new LongSparseArray();
    }

    /**
     * Returns 0 while the shared user settings are still null; otherwise it builds them and uses
     * their kid id.
     */
    public static final int currentPageCount(PageListViewModel pageListViewModel) {
        // Reads the value straight from the MutableFlow behind pagesState without suspending,
        // using the same cast that ReadOnlyFlow makes on its delegate.
        SettingsBuilder settingsBuilder = (SettingsBuilder) ((MutableFlow) pageListViewModel.pagesState.delegate).getValue();
        if (settingsBuilder != null) {
            // A new settings object is built on each call before its kid id is read.
            return settingsBuilder.build().getKidId();
        }
        return 0;
    }

    /** The photos of the contacts being saved, kept by their contact id. */
    public final LongSparseArray getLocalPhotos() {
        return pageLookup;
    }

    /** The kid's contacts as stored on the device. */
    public final LocalDataSource getLocalSource() {
        return cache;
    }

    /** Emits true once the contacts are saved. */
    public final JobHolder getSavedEvent() {
        return pageEvents;
    }
}
