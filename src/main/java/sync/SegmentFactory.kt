/*
 * Function-reference object for i_2's createSegment. Each call builds a new SemaphoreSegment from
 * the given id and previous segment, with 0 as the third argument.
 */
package sync

import kotlin.jvm.internal.FunctionReferenceImpl
import sync.i_2

class SegmentFactory(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags),
    (Long, SemaphoreSegment?) -> Any? {

    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        // static read; initialises the owner class
        i_2.a
        return SemaphoreSegment(id, prev, 0)
    }

    companion object {
        /**
         * Shared instance; arity 2 matches the (Long, SemaphoreSegment?) parameters.
         */
        @JvmField
        val instance = SegmentFactory(
            2, i_2::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1
        )
    }
}
