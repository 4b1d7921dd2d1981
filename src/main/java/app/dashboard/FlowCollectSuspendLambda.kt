package app.dashboard

import app.schedule.ui.FlowCollectLambda
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FlowCollectSuspendLambda(
    private val viewModel: DashboardViewModel,
    private val block: Function1<*, *>
) : suspend (FlowCollector<Any?>, Boolean) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, enabled: Boolean) {
        val innerFlow = rc.x_2.m(viewModel.sourceFlow, FlowCollectLambda(8, block, null))
        // Suspends until the inner flow completes, forwarding every value it emits; the Boolean
        // argument plays no part in the result.
        collector.emitAll(innerFlow)
    }
}
