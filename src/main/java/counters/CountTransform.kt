package counters

import app.usage3.MediaRepository
import kotlinx.coroutines.flow.FlowCollector

/**
 * The dashboard's media count of one kind for each kid id that the source emits; kind is the
 * lambda's id in the compiled form (0 images, 1 videos, 2 audio), as DashboardLoadCoroutine loads it.
 */
class CountTransform(val kind: Int, val repository: MediaRepository, val continuation: Any?) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        app.dashboard.DashboardLoadCoroutine(kind, repository).invoke(collector, value)
    }
}
