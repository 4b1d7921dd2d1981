package result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A query's outcome as a flow: [code] 0 or 1 for a live query whose values [data] (a flow) emits,
 * 2 for no query, emitting [data] once.
 */
class ResultFlow(val code: Int, private val data: Any?) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        if (data is Flow<*>) {
            data.collect { collector.emit(it) }
        } else {
            collector.emit(data)
        }
    }
}
