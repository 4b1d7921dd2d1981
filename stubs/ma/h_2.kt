// Stand-in for the reflection library's annotations of a type.
package ma

interface h_2 {
    fun isEmpty(): Boolean
}
