// Stand-in for a library's factory of per-type handlers.
package q0

interface d {
    fun i(type: Int): c
}
