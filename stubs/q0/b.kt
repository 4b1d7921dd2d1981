// Stand-in for a library's shared handler, d.
package q0

object b {
    @JvmField
    val d: c = object : c {}
}
