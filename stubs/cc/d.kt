// Stand-in for the reflection library's type checker.
package cc

class d {
    /** Whether [sub] is a subtype of [sup]; the stand-in knows only equal types. */
    fun b(sub: sorting.y_2, sup: sorting.y_2): Boolean = sub == sup

    companion object {
        @JvmField
        val a = d()
    }
}
