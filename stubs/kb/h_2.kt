// Stand-in for the reflection library's SpecialNames: the name of an anonymous object.
package kb

object h_2 {
    @JvmField
    val b = f_2("<no name provided>")
}
