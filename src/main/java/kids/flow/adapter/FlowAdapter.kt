package kids.flow.adapter

import app.dao.DaoFlow
import app.dao.MappingCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flow

/**
 * Flow whose behaviour is chosen by [kind]:
 * 0 and 1 collect a [DaoFlow] through a [MappingCollector], 2 emits [source] once,
 * 3 runs [source] as a flow block, any other kind collects a [SharedFlow].
 */
class FlowAdapter(val kind: Int, val source: Any?) : Flow<Any?> {

  /**
   * A bare block always gets kind 3.
   */
  constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(3, block)

  @Suppress("UNCHECKED_CAST")
  override suspend fun collect(collector: FlowCollector<Any?>) {
    // source must match the type its kind expects, or the cast throws ClassCastException when
    // collect runs.
    when (kind) {
      0 -> (source as DaoFlow).collect(MappingCollector(collector, 3))
      1 -> (source as DaoFlow).collect(MappingCollector(collector, 4))
      2 -> collector.emit(source)
      // flow builds a new cold flow on each collect, so the block reruns for every collector.
      3 -> flow(source as suspend FlowCollector<Any?>.() -> Unit).collect(collector)
      else -> (source as SharedFlow<Any?>).collect(MappingCollector(collector, 27))
    }
  }


}
