/*
 * A suspend function object that takes a count value, asks the usage store for a flow built from
 * it, and forwards every element of that flow to the collector. kind selects the second argument:
 * 2 for kind 0, 4 for kind 1, and 8 for anything else.
 */
package app.dashboard

import app.usage3.MediaRepository
import store.UsageStore
import xmlstream.Marker
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class DashboardLoadCoroutine(private val kind: Int, private val dashboardRepo: MediaRepository) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // The incoming value must be a Number; anything else throws ClassCastException.
        val count = (value as Number).toInt()
        val case = when (kind)
        {
            0 -> 2
            1 -> 4
            else -> 8
        }
        val flow =
            ((dashboardRepo.database as Marker).source as UsageStore).createCountFlow(
                count,
                case
            )
        // emitAll suspends until the store's flow completes, emitting each of its elements in
        // order.
        collector.emitAll(flow)
    }
}
