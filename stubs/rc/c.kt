// Stand-in for kotlinx.coroutines' channel-backed flow base (ChannelFlow): it collects into a producer (b) and serves a collector (c).
package rc

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

abstract class c<T> {
    /** Sends this flow's values into [scope]. */
    abstract suspend fun b(scope: ProducerScope<T>)

    /** Emits this flow's values to [collector]. */
    abstract suspend fun c(collector: FlowCollector<T>)
}
