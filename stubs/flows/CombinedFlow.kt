// Stand-in for kotlinx.coroutines' onEach and combine flows under the name the compiled code uses:
// a flow that runs an action on each value of another, or that combines the latest values of several.
package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach

class CombinedFlow : Flow<Any?> {
    private val flow: Flow<Any?>

    /** [upstream] with [action] (a suspend function of one value) run on each value before it is passed on. */
    @Suppress("UNCHECKED_CAST")
    constructor(upstream: Flow<*>, action: Any) {
        val block = action as suspend (Any?) -> Any?
        flow = (upstream as Flow<Any?>).onEach { block(it) }
    }

    /** The latest values of [flows] combined by [combiner], a suspend function of [arity] values. */
    @Suppress("UNCHECKED_CAST")
    constructor(arity: Int, flows: Array<Flow<*>>, combiner: Any) {
        flow = combine(flows.map { it as Flow<Any?> }) { values ->
            when (arity) {
                5 -> (combiner as suspend (Any?, Any?, Any?, Any?, Any?) -> Any?)(values[0], values[1], values[2], values[3], values[4])
                2 -> (combiner as suspend (Any?, Any?) -> Any?)(values[0], values[1])
                else -> (combiner as suspend (Array<Any?>) -> Any?)(values)
            }
        }
    }

    override suspend fun collect(collector: FlowCollector<Any?>) = flow.collect(collector)
}
