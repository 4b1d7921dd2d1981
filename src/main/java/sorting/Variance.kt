package sorting

/** How a type argument or type parameter varies: not at all, `in`, or `out`. */
enum class Variance(val label: String) {
    INVARIANT(""),
    IN_VARIANCE("in"),
    OUT_VARIANCE("out"),
}
