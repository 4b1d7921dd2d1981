// Stand-in for the reflection library's inline class checks; the stand-in knows no inline classes.
package nb

object g_2 {
    @JvmStatic
    fun b(descriptor: Any?): Boolean = false

    @JvmStatic
    fun f(descriptor: Any?): Boolean = false

    @JvmStatic
    fun h(type: sorting.y_2): Boolean = false
}
