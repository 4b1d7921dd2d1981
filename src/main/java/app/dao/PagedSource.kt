package app.dao

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** A source flow whose values pass through the [MappingCollector] of the same kind. */
class PagedSource(private val source: Flow<*>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val mapping = MappingCollector(collector, kind)
        source.collect { mapping.emit(it) }
    }
}
