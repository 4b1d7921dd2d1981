// Stand-in for the reflection library's type substitutor (TypeSubstitutor), merged into the program
// under another name.
package sorting

abstract class TypeMapper {
    /** The substitution behind this mapper. */
    open fun mapping(): TypeMapper = this

    /** The replacement for [type], or null when the substitution has none. */
    abstract fun lookup(type: TypeReference?): Any?

    /** [type] with the substitution applied in the position [variance]. */
    abstract fun map(type: TypeReference, variance: Variance): TypeReference?
}
