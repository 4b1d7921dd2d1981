// Stand-in for the reflection library's descriptor kind filter: p for functions, q for variables.
package ub

class f_2 private constructor(@JvmField val kinds: Int) {
    companion object {
        @JvmField
        val p = f_2(1)

        @JvmField
        val q = f_2(2)
    }
}
