package dao

import app.torverel.util.UserProfileManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Re-emits the source flow, each value turned by kind: 11 emits the current user's profile again
 * whenever the settings change; other kinds pass values on unchanged.
 */
class FlowTransform(private val source: Flow<*>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect { value ->
            collector.emit(if (kind == 11) UserProfileManager.getCurrentUserInfo() else value)
        }
    }
}
