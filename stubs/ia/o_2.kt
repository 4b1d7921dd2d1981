// Stand-in for the reflection library's names of built-in classes: d is Unit.
package ia

object o_2 {
    @JvmField
    val d = kb.c("kotlin.Unit")
}
