// Stand-in for the reflection library's type projection: a type argument with its variance, or a star.
package sorting

class i0_2 private constructor(
    private val type: y_2,
    private val variance: c1_2,
    private val star: Boolean
) {
    constructor(type: y_2, variance: c1_2) : this(type, variance, false)

    constructor(type: y_2) : this(type, c1_2.INVARIANT, false)

    /** The star projection for [typeParameter]: any type within its first bound. */
    constructor(typeParameter: la.s0_2) : this(typeParameter.upperBounds.firstOrNull() ?: typeParameter.l(), c1_2.OUT_VARIANCE, true)

    /** The projection's variance. */
    fun a(): c1_2 = variance

    /** The projected type. */
    fun b(): y_2 = type

    /** Whether it is a star projection. */
    fun c(): Boolean = star
}
