/*
 * Six-argument suspend lambda that merges five counts into a MediaCount. invoke unboxes each
 * Number into a fresh instance bound to the last argument's continuation, then runs its body at
 * once. Images and videos each add a main and an extra count, while audio is taken on its own. The
 * body has no suspension point, so the result returns directly.
 */
package app.dashboard;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function6;

public final class MediaCountSuspend extends SuspendLambda implements Function6<Object, Object, Object, Object, Object, Object, Object> {
    public int imageCount;
    public int extraImageCount;
    public int videoCount;
    public int extraVideoCount;
    public int audioCount;

    public MediaCountSuspend(Continuation continuation) {
        super(6, continuation);
    }

    @Override
    public final Object invoke(Object imageCount, Object extraImageCount, Object videoCount, Object extraVideoCount,
            Object audioCount, Object continuation) {
        MediaCountSuspend combiner = new MediaCountSuspend((Continuation) continuation);
        // Each count argument must be a Number, otherwise the cast throws ClassCastException;
        // fractional values are truncated by intValue.
        combiner.imageCount = ((Number) imageCount).intValue();
        combiner.extraImageCount = ((Number) extraImageCount).intValue();
        combiner.videoCount = ((Number) videoCount).intValue();
        combiner.extraVideoCount = ((Number) extraVideoCount).intValue();
        combiner.audioCount = ((Number) audioCount).intValue();
        return combiner.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int imageCount = this.imageCount;
        int extraImageCount = this.extraImageCount;
        int videoCount = this.videoCount;
        int extraVideoCount = this.extraVideoCount;
        int audioCount = this.audioCount;

        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows only if the resume value is a failure; invoke passes Unit, so this returns
        // normally.
        kotlin.ResultKt.throwOnFailure(obj);
        // For example, 3 and 2 images, 4 and 0 videos and 5 audio give MediaCount(5, 4, 5); int
        // addition wraps on overflow.
        return new MediaCount(imageCount + extraImageCount, videoCount + extraVideoCount, audioCount);
    }
}
