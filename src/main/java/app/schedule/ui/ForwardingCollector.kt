package app.schedule.ui

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/** Hands each value on to [downstream]; [position] counts the values handed on. */
class ForwardingCollector(val position: Ref.IntRef, val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        position.element++
        downstream.emit(value)
    }
}
