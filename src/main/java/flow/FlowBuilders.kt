package flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/**
 * Builds the flows of the view models: state holders, event streams, operators over other flows,
 * and state shared in a scope. A source may be a kotlinx Flow or a [FlowCollector]; an operator
 * may be a Kotlin suspend lambda or a suspend-lambda class of the same arity.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalCoroutinesApi::class)
object FlowBuilders {

    /** Marks a taken subscriber slot. */
    @JvmField
    val ALLOCATED_TOKEN = Any()

    @JvmStatic
    fun asFlow(source: Any?): Flow<Any?> =
        if (source is Flow<*>) source as Flow<Any?> else DerivedFlow(source as flow.FlowCollector) as Flow<Any?>

    @JvmStatic
    fun createMutableFlow(initialValue: Any?): MutableFlow = MutableFlow(initialValue)

    @JvmStatic
    fun mutableFlowOf(initialValue: Any?): MutableFlow = MutableFlow(initialValue)

    @JvmStatic
    fun mutableStateFlow(initialValue: Any?): MutableFlow = MutableFlow(initialValue)

    @JvmStatic
    fun mutableStateOf(initialValue: Any?): MutableFlow = MutableFlow(initialValue)

    @JvmStatic
    fun createState(initialValue: Any?): MutableFlow = MutableFlow(initialValue)

    @JvmStatic
    fun newSharedFlow(): JobHolder = JobHolder()

    /**
     * The latest value of [source] held in [scope], starting from [initialValue]. An eager start
     * collects the source at once; a lazy one when the first collector arrives. Either way it runs
     * until the scope ends.
     */
    @JvmStatic
    fun stateIn(source: Any?, scope: CoroutineScope, started: SharingStarted, initialValue: Any?): ReadOnlyFlow {
        val state = MutableFlow(initialValue)
        val upstream = asFlow(source)
        scope.launch {
            if (started.kind != 0) {
                (state.subscriptionCount as Flow<Int>).first { it > 0 }
            }
            upstream.collect { state.value = it }
        }
        return ReadOnlyFlow(state)
    }

    @JvmStatic
    fun shareState(source: Any?, scope: CoroutineScope, started: SharingStarted, initialValue: Any?): ReadOnlyFlow =
        stateIn(source, scope, started, initialValue)

    @JvmStatic
    fun toStateFlow(source: Any?, scope: CoroutineScope, started: SharingStarted, initialValue: Any?): ReadOnlyFlow =
        stateIn(source, scope, started, initialValue)

    /** Each value of [source] through [transform] (`suspend (T) -> R`). */
    @JvmStatic
    fun mapFlow(source: Any?, transform: Any): DerivedFlow =
        DerivedFlow(asFlow(source).map(transform as suspend (Any?) -> Any?))

    /** Like [mapFlow], but a new value cancels the transform still running for the old one. */
    @JvmStatic
    fun mapLatest(source: Any?, transform: Any): DerivedFlow =
        DerivedFlow(asFlow(source).mapLatest(transform as suspend (Any?) -> Any?))

    /** [transform] (`suspend FlowCollector<R>.(T) -> Unit`) emits any number of values per value. */
    @JvmStatic
    fun transform(source: Any?, transform: Any): DerivedFlow =
        DerivedFlow(asFlow(source).transform(transform as suspend FlowCollector<Any?>.(Any?) -> Unit))

    @JvmStatic
    fun transformLatest(source: Any?, transform: Any): DerivedFlow =
        DerivedFlow(asFlow(source).transformLatest(transform as suspend FlowCollector<Any?>.(Any?) -> Unit))

    @JvmStatic
    fun applyTransform(source: Any?, transform: Any): DerivedFlow = transformLatest(source, transform)

    /** Each value of [source] opens the flow that [transform] (`suspend (T) -> Flow`) gives; a new value closes it. */
    @JvmStatic
    fun switchLatest(source: Any?, transform: Any): DerivedFlow =
        DerivedFlow(asFlow(source).flatMapLatest { asFlow((transform as suspend (Any?) -> Any?)(it)) })

    /** The latest values of three flows together, through [transform] (`suspend (A, B, C) -> R`). */
    @JvmStatic
    fun combine(first: Any?, second: Any?, third: Any?, transform: Any): DerivedFlow =
        DerivedFlow(
            kotlinx.coroutines.flow.combine(asFlow(first), asFlow(second), asFlow(third), transform as suspend (Any?, Any?, Any?) -> Any?) as Flow<*>,
        )

    /** Emits each element of [channel] to [emitter]; with [consume] the channel is cancelled at the end. */
    @JvmStatic
    suspend fun emitAllFrom(emitter: flow.FlowEmitter, channel: ReceiveChannel<Any?>, consume: Boolean) {
        try {
            for (element in channel) {
                emitter.emit(element)
            }
        } finally {
            if (consume) channel.cancel()
        }
    }
}
