package flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** A list flow that passes on at most the first [pageSize] items of each list. */
class PagedFlow(private val upstream: Flow<List<*>>, private val pageSize: Int) : Flow<List<*>> {
    override suspend fun collect(collector: FlowCollector<List<*>>) {
        upstream.collect { collector.emit(it.take(pageSize)) }
    }
}
