/*
 * Implements the downstream side of several flow operators in a single collector. Each instance
 * stores a kind code, a downstream target and a helper object, and emit casts those two fields to
 * whatever types that kind needs. FlowWrapper builds kinds 0 and 1 directly and kind 4 through a
 * secondary constructor; the other secondary constructors fix kinds 2 and 5. A kind paired with
 * the wrong arguments fails with ClassCastException on the first emitted value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.schedule.ui

import app.usage3.SettingsBuilder
import app.viewmodel.MainViewModel
import garririo.domain.model.UserProfile
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.NULL

// One collector class for several flow operators; kind selects the behaviour of emit.
class FlowOperator : FlowCollector<Any?> {

    val kind: Int
    val collector: Any?
    val function: Any?


    @Suppress("UNCHECKED_CAST")
    suspend fun emitStartIfFirst(index: Int) {
        // Only indices above zero count. The shared flag makes START go out at most once, so later
        // positive indices emit nothing more.
        if (index > 0) {
            val ref = function as Ref.BooleanRef
            if (!ref.element) {
                ref.element = true
                (collector as FlowCollector<SharingCommand>).emit(SharingCommand.START)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Publishes the active flag to the view model's state before forwarding the settings,
            // so state is updated no later than the downstream. Null settings count as inactive.
            0 -> {
                collector as FlowCollector<Any?>
                val settings = value as SettingsBuilder?
                val isChecked = settings?.active ?: false
                function as ScheduleViewModel

                function.state.emit(isChecked)
                collector.emit(settings)
            }

            // Replaces each profile with the repository's result for its kidId. A null profile is
            // looked up as kidId 0.
            1 -> {
                val downstream = collector as FlowCollector<Any?>
                val profile = value as UserProfile?
                val kidId = profile?.kidId ?: 0
                val list = (function as MainViewModel).repository.findByKidId(kidId)
                downstream.emit(list)
            }

            2 -> {
                val ref = function as Ref.ObjectRef<Any?>
                // The NULL sentinel means nothing has passed yet, so the first value always goes
                // through. Later values pass only when they differ from the last one; for example,
                // 1, 1, 2, 1 emits 1, 2, 1.
                if (ref.element === NULL || ref.element != value) {
                    ref.element = value
                    (collector as FlowCollector<Any?>).emit(value)
                }
            }

            3 -> {
                if ((collector as suspend (Any?) -> Boolean).invoke(value)) {
                    (this.function as Ref.ObjectRef<Any?>).element = value
                    // Once the predicate accepts a value, the match is left in the shared ref and
                    // AbortFlowException stops the upstream collection.
                    throw AbortFlowException(this)
                }
            }

            4 -> {
                val downstream = collector as FlowCollector<Any?>
                val action = function as suspend (Any?) -> Unit
                // The action finishes before forwarding, so the downstream sees each value only
                // after its action has run.
                action.invoke(value)
                downstream.emit(value)
            }

            else -> {
                // Kind 5 expects numeric values and reacts only to the first positive one.
                emitStartIfFirst((value as Number).toInt())
            }
        }
    }

    constructor(started: Ref.BooleanRef, collector: FlowCollector<*>) : this(5, collector, started)

    constructor(flow: Flow<*>, ref: Ref.ObjectRef<Any?>, collector: FlowCollector<*>) : this(2, collector, ref)

    constructor(collector: FlowCollector<*>, action: suspend (Any?) -> Unit) : this(4, collector, action)

    constructor(kind: Int, collector: Any?, function: Any?) {
        this.kind = kind
        this.collector = collector
        this.function = function
    }
}
