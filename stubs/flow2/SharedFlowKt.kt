// Stand-in for the coroutine library's shared-flow and combine internals, merged into the program
// under another name: the empty list of collectors to resume, and the combining of several flows.
package flow2

import flow.DerivedFlow
import flow.FlowCollector
import flow.FlowEmitter
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

@Suppress("UNCHECKED_CAST")
object SharedFlowKt {
    /** No collectors to resume. */
    @JvmField
    val EMPTY_SLOTS: Array<Continuation<Unit>?> = arrayOfNulls(0)

    /**
     * Collects [flows] together: each time one of them emits, [block] (`suspend (FlowEmitter, Array) -> Unit`)
     * gets [emitter] and the latest value of every flow. Gives COROUTINE_SUSPENDED while it waits.
     */
    @JvmStatic
    fun launchCollect(continuation: Continuation<Any?>, emitter: FlowEmitter, block: Any, flows: Array<FlowCollector>): Any? {
        val action = block as suspend (Any?, Any?) -> Unit
        val run: suspend () -> Unit = {
            combine(flows.map { DerivedFlow(it) as Flow<Any?> }) { it }.collect { action(emitter, it) }
        }
        return run.startCoroutineUninterceptedOrReturn(continuation)
    }
}
