package mapping

import app.monitor.AppEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The rows of [source] turned into models (kinds 5 and 6: app rows); other rows pass as they are. */
class MappedFlow(private val source: Flow<*>, val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect { rows ->
            collector.emit(if (rows is List<*>) rows.map { if (it is AppEntry) it.toModel() else it } else rows)
        }
    }
}
