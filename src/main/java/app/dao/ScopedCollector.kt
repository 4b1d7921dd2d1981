package app.dao

import app.usage3.SettingsBuilder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The current user's flow for a view model's state: it passes on the profile that each users row
 * builds, and skips the nulls that the query emits while no user is set. [kind] names the view
 * model.
 */
class ScopedCollector(private val upstream: Flow<*>, private val kind: Int) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect { value ->
            if (value != null) collector.emit((value as SettingsBuilder).build())
        }
    }
}
