package flow

import app.norbebex.CreationEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The creations that a query flow reads, as the screens show them: each list of creation rows
 * passes on as their models ([kind] 10, the creations of a kid).
 */
class PagedFlow(private val upstream: Flow<List<*>>, private val kind: Int) : Flow<List<*>> {
    override suspend fun collect(collector: FlowCollector<List<*>>) {
        upstream.collect { rows -> collector.emit(rows.map { (it as CreationEntity).toModel() }) }
    }
}
