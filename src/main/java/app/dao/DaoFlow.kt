package app.dao

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A projection of [upstream]: each value goes through the [MappingCollector] of [kind] (which
 * builds, filters or picks from it) before it reaches the collector.
 */
class DaoFlow(private val upstream: Flow<Any?>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(MappingCollector(collector, kind))
    }
}
