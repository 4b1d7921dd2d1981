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
}
