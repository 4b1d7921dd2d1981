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

    /** The form the view model builds, with the continuation slot of the compiled lambda left null. */
    constructor(continuation: Any?, viewModel: DashboardViewModel, block: Function1<*, *>) : this(viewModel, block)

    override suspend fun invoke(collector: FlowCollector<Any?>, enabled: Boolean) {
        val innerFlow = (viewModel.sourceFlow as Flow<Any?>).transformLatest(FlowCollectLambda(8, block, null))
        // Suspends until the inner flow completes, forwarding every value it emits; the Boolean
        // argument plays no part in the result.
        collector.emitAll(innerFlow)
    }
}
