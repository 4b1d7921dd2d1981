package flows

import app.torverel.util.UserProfileManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [upstream] with each value mapped by [kind]: kind 4 re-reads the current user on every change of
 * the user rows; other kinds pass the values on as they are.
 */
class MappedFlow(val upstream: Flow<*>, val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect { value -> collector.emit(map(value)) }
    }

    private fun map(value: Any?): Any? = when (kind) {
        4 -> UserProfileManager.getCurrentUserInfo()
        else -> value
    }
}
