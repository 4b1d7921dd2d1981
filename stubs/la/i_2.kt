// Stand-in for the reflection library's classifier that declares type parameters.
package la

interface i_2 {
    /** The declared type parameters. */
    fun m(): List<s0_2>
}
