package app.dashboard

import app.schedule.ui.FlowCollectLambda
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.Flow

class FlowCollectSuspendLambda(
    private val viewModel: DashboardViewModel,
    private val block: Function1<*, *>
) : suspend (FlowCollector<Any?>, Boolean) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, enabled: Boolean) {
        val innerFlow = (viewModel.sourceFlow as Flow<Any?>).transformLatest(FlowCollectLambda(8, block, null))
        // Suspends until the inner flow completes, forwarding every value it emits; the Boolean
        // argument plays no part in the result.
        collector.emitAll(innerFlow)
    }
}
