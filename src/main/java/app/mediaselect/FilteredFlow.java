/*
 * A cold flow that passes the shared FlowWrapper's values to a collector through a MediaQueryFlow
 * built with the same kind, so kind 0 and kind 1 feed the two state flows in AppListViewModel.
 * Each collect call starts a new upstream collection.
 */
package app.mediaselect;

import app.schedule.ui.FlowWrapper;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilteredFlow implements Flow {
    public final int kind;
    public final AppListViewModel owner;
    public final FlowWrapper upstream;

    public FilteredFlow(FlowWrapper flowWrapper, AppListViewModel appListViewModel, int kind) {
        this.kind = kind;
        this.upstream = flowWrapper;
        this.owner = appListViewModel;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.kind) {
            default: {
                MediaQueryFlow mediaQueryFlow = new MediaQueryFlow(flowCollector, this.owner, 1);
                Object object = this.upstream.collect(mediaQueryFlow, continuation);
                // Passes COROUTINE_SUSPENDED up so the caller is resumed later; any other result
                // means the upstream finished, and Unit is returned.
                if (object == CoroutineSingletons.COROUTINE_SUSPENDED) return object;
                break;
            }
            case 0: {
                MediaQueryFlow mediaQueryFlow = new MediaQueryFlow(flowCollector, this.owner, 0);
                Object object = this.upstream.collect(mediaQueryFlow, continuation);
                if (object == CoroutineSingletons.COROUTINE_SUSPENDED) return object;
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
