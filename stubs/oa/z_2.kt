// Stand-in for the reflection library's class descriptor implementation: the parts the descriptor renderer reads.
package oa

interface z_2 : la.e {
    val visibility: Any?
    val isInline: Boolean
    val name: kb.f_2

    /** The annotations. */
    fun q0(): Any?

    /** The modality. */
    fun d(): Any?

    /** Whether the class is inner. */
    fun D(): Boolean

    /** Whether the class is a data class. */
    fun n(): Boolean

    /** Whether the class is a value class. */
    fun e(): Boolean

    /** Whether the class is a fun interface. */
    fun v(): Boolean

    /** Whether the class is a companion object. */
    fun r(): Boolean

    /** The containing declaration. */
    fun g_3(): z_2?

    /** The declared type parameters. */
    fun m(): List<Any?>

    /** The primary constructor. */
    fun I(): i_2?

    /** The default type. */
    fun l(): Any?
}
