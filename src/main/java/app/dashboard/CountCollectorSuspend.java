/*
 * Two-argument suspend lambda that recomputes media counts in the repository each time it receives
 * an integer. create copies classId and the repository into a fresh instance bound to the caller's
 * continuation. invoke runs that instance at once and returns Unit. The received integer is boxed
 * and handed to create, but create does not keep it. The count passed on is read from the
 * repository's own flow instead. Both classId branches currently do the same work.
 */
package app.dashboard;

import app.usage3.MediaRepository;
import kotlin.Unit;
import flow.MutableFlow;
import flow.ReadOnlyFlow;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CountCollectorSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Chooses the branch in create, invoke and invokeSuspend; 0 is its own case and every other
     * value falls to default.
     */
    public final int classId;
    public final MediaRepository repository;

    public CountCollectorSuspend(int classId, MediaRepository mediaRepository, Continuation continuation) {
        super(2, continuation);
        this.classId = classId;
        this.repository = mediaRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.classId) {
            case 0:
                return new CountCollectorSuspend(0, this.repository, continuation);
            default:
                return new CountCollectorSuspend(1, this.repository, continuation);
        }
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object continuationArg) {
        switch (this.classId) {
            case 0:
                Continuation continuation = (Continuation)continuationArg;
                // The incoming value must be a Number; it is unboxed and reboxed as an Integer,
                // and any other type throws ClassCastException.
                CountCollectorSuspend countCollectorSuspend = (CountCollectorSuspend)create(Integer.valueOf(((Number)obj).intValue()), continuation);
                Unit unit = Unit.INSTANCE;
                // The result of invokeSuspend is dropped and Unit returned; the body has no
                // suspension point.
                countCollectorSuspend.invokeSuspend(unit);
                return unit;
            default:
                Continuation otherContinuation = (Continuation)continuationArg;
                CountCollectorSuspend otherCollectorSuspend = (CountCollectorSuspend)create(Integer.valueOf(((Number)obj).intValue()), otherContinuation);
                Unit otherUnit = Unit.INSTANCE;
                otherCollectorSuspend.invokeSuspend(otherUnit);
                return otherUnit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int classId = this.classId;
        Unit unit = Unit.INSTANCE;

        MediaRepository mediaRepository = this.repository;
        switch (classId) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if the resume value is a failure; with Unit from invoke it passes.
                kotlin.ResultKt.throwOnFailure(obj);
                // Takes the current value of the MutableFlow behind the repository's context and
                // passes it to updateMediaCounts. The casts require context to be a ReadOnlyFlow
                // whose delegate is a MutableFlow holding a Number.
                MediaRepository.updateMediaCounts(mediaRepository, ((Number) ((MutableFlow) ((ReadOnlyFlow) mediaRepository.context).delegate).getValue()).intValue());
                return unit;
            default:
                CoroutineSingletons otherSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                MediaRepository.updateMediaCounts(mediaRepository, ((Number) ((MutableFlow) ((ReadOnlyFlow) mediaRepository.context).delegate).getValue()).intValue());
                return unit;
        }
    }
}
