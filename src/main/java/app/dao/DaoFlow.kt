package app.dao

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A projection of [upstream]: each value goes through a [MappingCollector] (which builds, filters
 * or picks from it) before it reaches the collector. The content card's kinds 12 to 16 pick the
 * profile's apps-in-sleep fields, the collector's profile picks 17 to 21.
 */
class DaoFlow(private val upstream: Flow<Any?>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(MappingCollector(collector, kind + 5))
    }
}
