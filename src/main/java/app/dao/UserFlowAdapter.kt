package app.dao

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The current user's flows of the dashboard, picked by kind: 21 turns the stored user
 * (SettingsBuilder) into its profile, 18 turns a profile into its kid id (0 without a profile).
 */
class UserFlowAdapter(private val source: Flow<*>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val mapping = when (kind) {
            21 -> 6
            else -> 27
        }
        // A source that already holds profiles (the current-user flow) passes them on as they are.
        source.collect { if (kind == 21 && it !is app.usage3.SettingsBuilder) collector.emit(it) else MappingCollector(collector, mapping).emit(it) }
    }
}
