// Stand-in for the reflection library's special built-in member names; the stand-in has none.
package ua

object f_2 {
    @JvmField
    val d_2: Set<kb.f_2> = emptySet()

    @JvmField
    val c: Set<kb.c> = emptySet()
}
