package a5

import app.usage.model.DailyAppUsage
import garririo.domain.model.TimeLimitModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A usage query's rows as the view models collect them: kind 0 turns app_usage rows into
 * DailyAppUsage items, kind 1 the first screen_time row into a TimeLimitModel (the default limits
 * when the child has none).
 */
class UsageRowsFlow<T>(private val rows: Flow<List<Map<String, Any?>>>, @JvmField val kind: Int) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        rows.collect { list ->
            @Suppress("UNCHECKED_CAST")
            collector.emit(convert(list) as T)
        }
    }

    private fun convert(list: List<Map<String, Any?>>): Any = when (kind) {
        0 -> list.map { row ->
            DailyAppUsage(
                (row["used_time"] as? Long) ?: 0L,
                row["package_name"] as? String ?: "",
                (row["limit_type"] as? Long) == 1L
            )
        }
        else -> list.firstOrNull()?.let { row ->
            fun int(column: String) = ((row[column] as? Long) ?: 0L).toInt()
            TimeLimitModel(
                int("_id"), int("kid_id"), int("screen_time_type"), int("everyday_limit"),
                int("monday_limit"), int("tuesday_limit"), int("wednesday_limit"), int("thursday_limit"),
                int("friday_limit"), int("saturday_limit"), int("sunday_limit")
            )
        } ?: TimeLimitModel()
    }
}
