// Stand-in for the reflection library's Java class over a runtime Class: its names.
package ra

class n_2(@JvmField val a_3: Class<*>) {
    /** The qualified name, null for a local or anonymous class. */
    fun c(): kb.c? = a_3.canonicalName?.let { kb.c(it) }

    /** The simple name. */
    fun e(): kb.f_2 = kb.f_2(a_3.simpleName)
}
