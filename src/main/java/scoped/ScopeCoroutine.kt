package scoped

import jobs.FailedState
import jobs.JobStates
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine that runs a block in a scope of its own and completes with the block's result
 * once its children ([pendingChildren]) have completed.
 */
open class ScopeCoroutine(override val context: CoroutineContext) : Continuation<Any?> {
    var pendingChildren = 0
    var state: Any? = null
        private set

    /** Completes with [proposed] unless children still run; returns the resulting state. */
    fun makeCompletingOnce(proposed: Any?): Any? {
        if (pendingChildren > 0) return JobStates.COMPLETING_WAITING_CHILDREN
        state = proposed
        return proposed
    }

    override fun resumeWith(result: Result<Any?>) {
        state = result.fold({ it }, { FailedState(false, it) })
    }
}
