/*
 * Implements the upstream side of several flow operators in a single Flow class, with collect
 * switching on the stored kind. Kinds 0, 1 and 3 wrap the caller's collector in a FlowOperator and
 * collect the upstream into it. Kind 2 runs a prefix action and then collects. Kind 4 and above
 * combine an array of flows.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.schedule.ui

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.internal.SafeCollector

// One flow class for several operators; kind selects what collect does.
class FlowWrapper : Flow<Any?> {


    val kind: Int
    val flow: Any?
    val block: Any?


    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                val op = FlowOperator(0, collector, block)
                (flow as Flow<Any?>).collect(op)
            }
            1 -> {
                val op = FlowOperator(1, collector, block)
                (flow as Flow<Any?>).collect(op)
            }
            // Everything the action emits reaches the collector before any upstream value does.
            2 -> {
                // The SafeCollector is bound to the current coroutine context, so the action's
                // emissions follow the same context rules as any collector. The finally releases
                // it even when the action throws.
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (flow as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
                (block as Flow<Any?>).collect(collector)
            }
            3 -> {
                val op = FlowOperator(collector, block as suspend (Any?) -> Unit)
                (flow as Flow<Any?>).collect(op)
            }
            4 -> {
                // Only the first two latest values reach the transform, so this kind expects
                // exactly two flows. Combine waits until each flow has emitted once.
                val flows = flow as Array<Flow<Any?>>
                val transform = block as suspend (Any?, Any?) -> Any?
                combine<Any?, Any?>(*flows) { values -> transform(values[0], values[1]) }.collect(collector)
            }
            else -> {
                val flows = flow as Array<Flow<Any?>>
                // Each combined array is passed to a kind 5 FlowCollectLambda built around block,
                // with the collector as its receiver.
                val transform = FlowCollectLambda(5, block, null) as suspend FlowCollector<Any?>.(Array<Any?>) -> Unit
                combineTransform<Any?, Any?>(*flows) { values -> transform.invoke(this, values) }.collect(collector)
            }
        }
    }

    constructor(flow: Flow<*>, action: suspend (Any?) -> Unit) : this(3, flow, action)

    /**
     * The arguments are stored in the opposite order: the action becomes flow and the upstream
     * becomes block.
     */
    constructor(action: suspend FlowCollector<Any?>.() -> Unit, upstream: Flow<*>) : this(2, action, upstream)

    constructor(flows: Array<Flow<*>>, transform: suspend (Any?, Any?) -> Any?) : this(4, flows, transform)

    constructor(kind: Int, flow: Any?, block: Any?) {
        this.kind = kind
        this.flow = flow
        this.block = block
    }
}
