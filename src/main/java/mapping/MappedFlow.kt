package mapping

import app.monitor.AppEntry
import app.usage3.AppModelHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import repository.toAppModel
import repository.toModel

/** The rows of [source] turned into app models: kind 5 the apps rows, kind 6 the custom apps rows. */
class MappedFlow(private val source: Flow<*>, val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect { rows ->
            collector.emit(if (rows is List<*>) rows.map { if (it is AppEntry) it.toAppModel(kind == 6) else if (it is AppModelHolder) it.toModel() else it } else rows)
        }
    }
}
