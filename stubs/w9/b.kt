// Stand-in for the source of values that a cache keeps by key.
package w9

fun interface b {
    fun get(key: Any?): Any?
}
