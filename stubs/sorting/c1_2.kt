// Stand-in for the reflection library's variance of a type parameter or projection.
package sorting

enum class c1_2 {
    INVARIANT,
    IN_VARIANCE,
    OUT_VARIANCE
}
