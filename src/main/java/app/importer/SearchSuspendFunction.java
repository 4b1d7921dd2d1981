/*
 * Coroutine body that maps a query string to a filtered list from HomeWallpaperViewModel. invoke
 * builds a new instance through create, which stores the query in item, and then runs it at once;
 * mode 0 filters selectedItems and any other mode filters allItems, both through filterByName. The
 * list is returned directly, with no suspension.
 */
package app.importer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Filters one of the view model's item lists by the emitted query string.
public final class SearchSuspendFunction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int afterView;
    public final HomeWallpaperViewModel listenerList;
    /**
     * The query for this run; only create sets it, so the instance built in the view model's
     * constructor holds none until it is copied.
     */
    public Object item;

    public SearchSuspendFunction(HomeWallpaperViewModel s, Continuation continuation, int afterClick) {
        super(2, continuation);
        this.afterView = afterClick;
        this.listenerList = s;
    }

    @NotNull
    @Override
    public final Continuation create(@Nullable Object value, @NotNull Continuation continuation) {
        switch (afterView) {
            case 0:
                SearchSuspendFunction lambda = new SearchSuspendFunction(listenerList, continuation, 0);
                // The copy keeps the mode and view model and adds the query.
                lambda.item = value;
                return lambda;
            default:
                SearchSuspendFunction lambda2 = new SearchSuspendFunction(listenerList, continuation, 1);
                lambda2.item = value;
                return lambda2;
        }
    }

    @Nullable
    @Override
    public final Object invoke(@NotNull Object value, @Nullable Object completion) {
        // A null value passes this cast, and filterByName then returns the whole list.
        String str = (String) value;
        Continuation continuation = (Continuation) completion;
        switch (afterView) {
            case 0:
                return ((SearchSuspendFunction) create(str, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((SearchSuspendFunction) create(str, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @NotNull
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        switch (afterView) {
            case 0:
                CoroutineSingletons coroutineSingletons;
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.bumptech.glide.c.U(result);
                // With query "ph" and selected apps labelled Phone and Camera, only the Phone item
                // is returned.
                return HomeWallpaperViewModel.filterByName(listenerList, listenerList.selectedItems, (String) item);
            default:
                CoroutineSingletons coroutineSingletons2;
                coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.bumptech.glide.c.U(result);
                return HomeWallpaperViewModel.filterByName(listenerList, listenerList.allItems, (String) item);
        }
    }
}
