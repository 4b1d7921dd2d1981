package app.dao

import app.usage3.UsageRecordBuilder2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A source flow whose values are turned into what the dashboard's cards read: 20 turns a day's
 * time_usage row into its used seconds (0 when the kid has no row that day), 19 passes the rows
 * on as they are; any other kind passes through the [MappingCollector] of the same kind.
 */
class PagedSource(private val source: Flow<*>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            19 -> source.collect { collector.emit(it) }
            20 -> source.collect { collector.emit((it as UsageRecordBuilder2?)?.seconds ?: 0L) }
            else -> {
                val mapping = MappingCollector(collector, kind)
                source.collect { mapping.emit(it) }
            }
        }
    }
}
