/*
 * Coroutine body for two collectors of MusicSearchFragment results, chosen by kind. Kind 0 is
 * built with the view model first. It receives a list and forwards it to the fragment with the
 * current query, but only while the filter is AddState.NONE. Kind 1 is built with the fragment
 * first. It receives a query string, filters the view model's filteredItems by a case-insensitive
 * substring match on display name, note or tag, and shows the matches. invoke creates a fresh
 * instance for each value through create and runs it at once.
 */
package app.mediaselect;

import app.kids.ui.AddState;
import flow.MutableFlow;
import garririo.domain.model.KidsRecord;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class FilterSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create: a List for kind 0, or a possibly null String query for kind 1.
     */
    public Object input;
    public final int kind;
    public final MusicSearchFragment fragment;
    public final AppListViewModel viewModel;

    /**
     * Argument order selects the kind: view model first gives kind 0, and the overload below with
     * the fragment first gives kind 1.
     */
    public FilterSuspendLambda(AppListViewModel appListViewModel, MusicSearchFragment musicSearchFragment, Continuation continuation) {
        super(2, continuation);
        this.kind = 0;
        this.viewModel = appListViewModel;
        this.fragment = musicSearchFragment;
    }

    public FilterSuspendLambda(MusicSearchFragment musicSearchFragment, AppListViewModel appListViewModel, Continuation continuation) {
        super(2, continuation);
        this.kind = 1;
        this.fragment = musicSearchFragment;
        this.viewModel = appListViewModel;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        switch (this.kind) {
            default: {
                // Uses the fragment-first constructor so the copy keeps kind 1; case 0 below uses
                // the other order to keep kind 0.
                FilterSuspendLambda filterSuspendLambda = new FilterSuspendLambda(this.fragment, this.viewModel, continuation);
                filterSuspendLambda.input = object;
                return filterSuspendLambda;
            }
            case 0: {
                FilterSuspendLambda filterSuspendLambda = new FilterSuspendLambda(this.viewModel, this.fragment, continuation);
                filterSuspendLambda.input = object;
                return filterSuspendLambda;
            }
        }
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.kind) {
            default: {
                FilterSuspendLambda filterSuspendLambda = (FilterSuspendLambda) this.create((String) object, (Continuation) object2);
                Unit unit = Unit.INSTANCE;
                // invokeSuspend has no suspension point for either kind, so its return value is
                // ignored and Unit is returned directly.
                filterSuspendLambda.invokeSuspend(unit);
                return unit;
            }
            case 0:
        }
        FilterSuspendLambda filterSuspendLambda = (FilterSuspendLambda) this.create((List) object, (Continuation) object2);
        Unit unit = Unit.INSTANCE;
        filterSuspendLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        switch (this.kind) {
            default: {
                String query = (String) this.input;
                ResultKt.throwOnFailure(object);
                // Reads filteredItems' current value at the moment the query arrives, so while it
                // is still the initial empty list, no record matches.
                Iterable items = (List) ((MutableFlow) this.viewModel.filteredItems.delegate).getValue();
                String needle = query == null ? "" : query;
                ArrayList matches = new ArrayList<>();
                for (Object item : items) {
                    KidsRecord kidsRecord = (KidsRecord) item;
                    String sessionId = kidsRecord.getInfo().displayName;
                    // Example: the needle "ROCK" keeps a record whose display name is "Soft rock",
                    // because the match ignores case. Note and tag are checked only when the name
                    // is null or does not match. A record where all three fields are null or do
                    // not match is skipped.
                    if (sessionId == null || !StringsKt.contains(sessionId, needle, true)) {
                        String note = kidsRecord.getNote();
                        if (note == null || !StringsKt.contains(note, needle, true)) {
                            String tag = kidsRecord.getTag();
                            if (tag == null || !StringsKt.contains(tag, needle, true)) continue;
                        }
                    }
                    matches.add(item);
                }
                MusicSearchFragment.updateResults(this.fragment, matches, query);
                return Unit.INSTANCE;
            }
            case 0:
        }
        List list = (List) this.input;
        ResultKt.throwOnFailure(object);
        // When any filter other than NONE is active, the incoming list is dropped, and what the
        // fragment shows stays unchanged.
        if (this.viewModel.filter.getValue() == AddState.NONE) {
            MusicSearchFragment.updateResults(this.fragment, list, (String) this.viewModel.query.getValue());
        }
        return Unit.INSTANCE;
    }
}
