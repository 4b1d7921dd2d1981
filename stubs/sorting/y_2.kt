// Stand-in for the reflection library's KotlinType: its constructor and the classifier behind it.
package sorting

interface y_2 {
    fun s0(): Constructor

    interface Constructor {
        /** The classifier, null for a captured type. */
        fun g(): la.e?
    }
}
