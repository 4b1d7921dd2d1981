/*
 * Runs one analytics send as a coroutine body. The constructor captures the log target plus the
 * screen, event, detail and value to send. `create` copies those into a fresh instance bound to a
 * new continuation, and `invoke` builds that copy and runs `invokeSuspend` on it at once. The body
 * calls `sendSALog` and then writes a debug line. Any Exception from either call is caught and
 * logged as a warning, so a failed send never fails the coroutine.
 */
package analytics;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.kidsmode.util.KidsModeUtils;

public final class SaLogSendContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LogCase viewModel;
    public final String screenId;
    public final String eventId;
    public final String detail;
    public final long value;

    public SaLogSendContinuation(LogCase logCase, String screenId, String eventId, String detail, long value, Continuation continuation) {
        // Arity 2 matches Function2: the first argument is the coroutine scope and the second is
        // the continuation.
        super(2, continuation);
        this.viewModel = logCase;
        this.screenId = screenId;
        this.eventId = eventId;
        this.detail = detail;
        this.value = value;
    }

    @Override
    public final Continuation create(Object input, Continuation continuation) {
        return new SaLogSendContinuation(this.viewModel, this.screenId, this.eventId, this.detail, this.value, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SaLogSendContinuation) create((kotlinx.coroutines.CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c.U(result);
        try {
            this.viewModel.sendSALog(this.screenId, this.eventId, this.detail, this.value);
            KidsModeUtils.logDebug(LogCase.TAG, "sendSALog screenId : " + this.screenId + ", eventId : " + this.eventId + ", detail : " + this.detail + ", value : " + this.value + ", caseNumber : " + this.viewModel);
        } catch (Exception exception) {
            KidsModeUtils.logWarning(LogCase.TAG, exception.getMessage());
        }
        // Unit is returned on both the success and the caught-exception path; the body never
        // suspends, so the `COROUTINE_SUSPENDED` value fetched above is never returned.
        return Unit.INSTANCE;
    }
}
