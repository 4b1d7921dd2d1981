// Stand-in for the reflection library's module descriptor.
package la

interface i0_2 {
    /** The package fragments of the given package. */
    fun a(fqName: Any?): List<f0_2>
}
