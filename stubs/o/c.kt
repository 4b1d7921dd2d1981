// Stand-in for the reflection library's type table of a class's metadata.
package o

class c(private val types: List<fb.q0_2>) {
    /** The type at [index]. */
    fun A(index: Int): fb.q0_2 = types[index]
}
