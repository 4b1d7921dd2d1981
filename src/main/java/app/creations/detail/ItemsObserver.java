/*
 * Coroutine body run for each value a flow emits. create copies the lambda with the emitted value
 * stored in value, and invoke runs that copy's body directly. For item lists, non-empty lists are
 * passed to the fragment unless a deletion is in progress. For the delete state, only DELETED
 * causes work: a database-change broadcast is sent, then the activity is closed if no visible
 * items remain, or the fragment is reloaded from them. The body never returns the suspended
 * marker, so each emission is handled in full before invoke returns.
 */
package app.creations.detail;

import android.app.Activity;

import java.util.Collection;
import java.util.List;

import collections.ListUtils;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import flow.MutableFlow;
import flow.ReadOnlyFlow;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.kids.ui.AddState;
import app.kidsmode.util.KidsModeUtils;

// Collects either the loaded item list (id 0) or the delete state (id 1) for the fragment.
public final class ItemsObserver extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Emitted value for this run, set by create; it stays null on an instance built directly by a
     * constructor.
     */
    public Object value;
    /**
     * This is 0 for the item-list body and 1 for the delete-state body. It is fixed by which
     * constructor is used, and the two constructors differ only in argument order.
     */
    public final int id;
    public final CreationsViewModel viewModel;
    public final CreationFragment fragment;

    public ItemsObserver(CreationsViewModel creationsViewModel, CreationFragment creationFragment, Continuation continuation) {
        super(2, continuation);
        this.id = 0;
        this.viewModel = creationsViewModel;
        this.fragment = creationFragment;
    }

    /**
     * Same argument types as the constructor above but in swapped order; this order selects id 1.
     */
    public ItemsObserver(CreationFragment creationFragment, CreationsViewModel creationsViewModel, Continuation continuation) {
        super(2, continuation);
        this.id = 1;
        this.fragment = creationFragment;
        this.viewModel = creationsViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.id) {
            case 0: {
                ItemsObserver itemsObserver = new ItemsObserver(this.viewModel, this.fragment, continuation);
                itemsObserver.value = obj;
                return itemsObserver;
            }
            default: {
                ItemsObserver itemsObserver2 = new ItemsObserver(this.fragment, this.viewModel, continuation);
                itemsObserver2.value = obj;
                return itemsObserver2;
            }
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            case 0: {
                List list = (List) obj;
                Continuation continuation = (Continuation) obj2;
                ItemsObserver invoke = (ItemsObserver) create(list, continuation);
                Unit unit = Unit.INSTANCE;
                invoke.invokeSuspend(unit);
                return unit;
            }
            default: {
                AddState state = (AddState) obj;
                Continuation continuation2 = (Continuation) obj2;
                ItemsObserver invoke2 = (ItemsObserver) create(state, continuation2);
                Unit unit2 = Unit.INSTANCE;
                invoke2.invokeSuspend(unit2);
                return unit2;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int id = this.id;
        Unit unit = Unit.INSTANCE;
        CreationFragment fragment = this.fragment;
        CreationsViewModel viewModel = this.viewModel;
        switch (id) {
            case 0: {
                List kids = (List) this.value;
                CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.bumptech.glide.c.U(result);
                // Updates that arrive while deleteState is DELETING are dropped; the DELETED
                // branch below refreshes from visibleItems instead.
                if (!kids.isEmpty() && (viewModel.deleteState.getValue() != AddState.DELETING)) {
                    CreationFragment.onItemsLoaded(fragment, kids);
                }
                return unit;
            }
            default: {
                ReadOnlyFlow visibleKids = viewModel.visibleItems;
                AddState state = (AddState) this.value;
                CoroutineSingletons coroutine_suspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.bumptech.glide.c.U(result);
                // NONE and DELETING emissions fall through and do nothing.
                if (state == AddState.DELETED) {
                    KidsModeUtils.sendDbChangedBroadcast(fragment.getContext());
                    // visibleItems is read from its backing mutable flow's current value rather
                    // than collected, so this uses whatever the transform produced last.
                    if (((List) ((MutableFlow) visibleKids.delegate).getValue()).isEmpty()) {
                        Activity activity = fragment.getActivity();
                        // getActivity returns null once the fragment is detached, and in that case
                        // nothing is finished.
                        if (activity != null) {
                            activity.finish();
                        }
                    } else {
                        // The reload uses the transformed visible list, not the raw items list.
                        CreationFragment.onItemsLoaded(fragment, ListUtils.toList((Collection) ((MutableFlow) visibleKids.delegate).getValue()));
                    }
                }
                return unit;
            }
        }
    }

}
