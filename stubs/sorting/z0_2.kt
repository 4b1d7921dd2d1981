// Stand-in for the reflection library's type utilities that change a type's nullability.
package sorting

object z0_2 {
    /** The type as nullable or not; the stand-in's types carry no nullability, so it is the type itself. */
    @JvmStatic
    fun g(type: y_2, nullable: Boolean): b1_2 = type.w0()

    /** The type, nullable when [nullable]; here the type itself. */
    @JvmStatic
    fun h(type: y_2, nullable: Boolean): y_2 = type
}
