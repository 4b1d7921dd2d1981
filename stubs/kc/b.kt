// Stand-in for the reflection library's member scope name filters: d accepts every name.
package kc

object b {
    @JvmField
    val d: (kb.f_2) -> Boolean = { true }
}
