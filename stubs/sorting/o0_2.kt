// Stand-in for the reflection library's type constructor: its parameters and built-ins.
package sorting

interface o0_2 : y_2.Constructor {
    val parameters: List<la.s0_2>

    /** The built-in types of its module. */
    fun f(): ia.i_2
}
