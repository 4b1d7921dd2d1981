package app.dao

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The users table's rows turned into profiles as they change: kind 2 maps the list of rows to the
 * list of profiles, any other kind one row (or none) to its profile (or none).
 */
class FlowMapper(private val source: Flow<*>, private val kind: Int) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val mapping = if (kind == 2) 5 else 6
        (source as Flow<Any?>).collect(MappingCollector(collector, mapping))
    }
}
