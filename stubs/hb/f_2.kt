// Stand-in for the reflection library's NameResolver of compiled metadata.
package hb

interface f_2 {
    fun getString(index: Int): String
}
