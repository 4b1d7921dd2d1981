// Stand-in for the reflection library's descriptor utilities.
package rb

object d {
    /** The fully qualified name of a member: its name here. */
    @JvmStatic
    fun c(descriptor: la.c): kb.c = kb.c(descriptor.name.toString())

    /** The built-in types that a type parameter's module uses. */
    @JvmStatic
    fun e(typeParameter: la.s0_2): ia.i_2 = ia.i_2

    /** The inline class representation of a class; none here. */
    @JvmStatic
    fun g(descriptor: la.e): Any? = null
}
