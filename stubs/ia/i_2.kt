// Stand-in for the reflection library's type checks on built-in types.
package ia

object i_2 {
    /** Whether the type is the built-in class of the given name. */
    @JvmStatic
    fun D(type: Any?, fqName: Any?): Boolean = false

    /** Whether the type is Nothing. */
    @JvmStatic
    fun E(type: Any?): Boolean = false

    /** Whether the type is Any or Any?. */
    @JvmStatic
    fun x(type: sorting.y_2): Boolean = false

    /** Whether a member is declared in a built-in class; the stand-in knows none. */
    @JvmStatic
    fun z(descriptor: Any?): Boolean = false

    /** The type Any?; the stand-in has no built-in types. */
    fun o(): sorting.y_2 = throw IllegalStateException("The stand-in has no built-in types")

    /** The type Nothing; the stand-in has no built-in types. */
    fun n(): sorting.y_2 = throw IllegalStateException("The stand-in has no built-in types")
}
