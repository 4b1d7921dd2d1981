// Stand-in for the reflection library's KotlinType: its constructor and the classifier behind it.
package sorting

interface y_2 {
    fun s0(): o0_2

    /** The type arguments. */
    fun m0(): List<i0_2>

    /** The type without wrappers: a simple or a flexible type. */
    fun w0(): b1_2

    /** Whether it is marked nullable. */
    fun t0(): Boolean

    /** Its attributes. */
    fun r0(): Any?

    /** Its annotations. */
    val annotations: ma.h_2

    interface Constructor {
        /** The classifier, null for a captured type. */
        fun g(): la.e?
    }
}
