// Stand-in for the coroutine library's combine lambda under the name the compiled code uses: it hands
// the latest two values to the transform and emits what the transform gives.
package flow

import kotlin.coroutines.Continuation

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class CombineLambda(private val transform: Function3<Any?, Any?, Continuation<Any?>, Any?>, completion: Continuation<Any?>?) :
    suspend (Any?, Any?) -> Unit {
    override suspend fun invoke(emitter: Any?, values: Any?) {
        val latest = values as Array<Any?>
        val value = (transform as suspend (Any?, Any?) -> Any?)(latest[0], latest[1])
        (emitter as FlowEmitter).emit(value)
    }
}
