// Stand-in for the reflection library's function descriptor: the parts the descriptor renderer reads.
package la

interface u_2 {
    val visibility: Any?
    val isOperator: Boolean
    val isInfix: Boolean
    val isSuspend: Boolean
    val isInline: Boolean
    val typeParameters: List<Any?>
    val returnType: sorting.y_2?

    /** The annotations. */
    fun c0(): Any?

    /** The functions this one overrides. */
    fun h(): Collection<Any?>

    /** Whether the function is tailrec. */
    fun H(): Boolean

    fun g0(): Boolean

    fun l0(): Boolean

    /** The value parameters. */
    fun O(): List<Any?>

    /** Whether the parameter names are synthesized. */
    fun y(): Boolean
}
