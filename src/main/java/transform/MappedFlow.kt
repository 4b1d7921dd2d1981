package transform

import app.dao.MappingCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [source] with each value mapped by the MappingCollector of [kind] (17: a profile to its hidden
 * flag, null without a profile).
 */
class MappedFlow(private val source: Flow<*>, private val kind: Int) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        (source as Flow<Any?>).collect(MappingCollector(collector, kind))
    }
}
