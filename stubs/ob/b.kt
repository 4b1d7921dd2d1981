// Stand-in for the reflection library's captured type constructor: the projection it captured.
package ob

interface b : sorting.o0_2 {
    fun a(): sorting.i0_2
}
