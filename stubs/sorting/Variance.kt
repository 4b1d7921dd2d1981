// Stand-in for the reflection library's Variance of a type argument.
package sorting

enum class Variance(val label: String) {
    INVARIANT(""),
    IN_VARIANCE("in"),
    OUT_VARIANCE("out"),
}
