// Stand-in for kotlinx.coroutines' flow operators (FlowKt), merged into the program under another name.
package flows

import flow.MutableFlow
import flow.ReadOnlyFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

object FlowOps {
    /** The latest value of [source], kept from [initial] on while [scope] lives. */
    @JvmStatic
    fun stateIn(source: Flow<*>?, scope: CoroutineScope, sharing: Sharing, initial: Any?): ReadOnlyFlow {
        val state = MutableFlow(initial)
        if (source != null) {
            scope.launch { source.collect { state.value = it } }
        }
        return ReadOnlyFlow(state)
    }

    /** [source] with each value handed to [block], which emits the values that follow it. */
    @OptIn(ExperimentalCoroutinesApi::class)
    @JvmStatic
    fun transform(source: Flow<*>?, block: suspend (FlowCollector<Any?>, Any?) -> Unit): Flow<Any?> =
        (source ?: emptyFlow<Any?>()).transformLatest { value -> block(this, value) }

    @JvmStatic
    fun mutableState(initial: Any?): MutableFlow = MutableFlow(initial)
}
