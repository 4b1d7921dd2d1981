// Stand-in for the reflection library's type parameter descriptor: its bounds, default type and variance.
package la

interface s0_2 {
    val upperBounds: List<sorting.y_2>

    /** The type that the parameter itself stands for. */
    fun l(): sorting.y_2

    /** The declared variance. */
    fun E(): sorting.c1_2
}
