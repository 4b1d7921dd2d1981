// Stand-in for the reflection library's type operations: flexibility, substitution and attributes.
package bc

import sorting.b1_2
import sorting.d0_2
import sorting.r_2
import sorting.y_2

object c {
    /** The attributes with added annotations; the stand-in keeps the attributes. */
    @JvmStatic
    fun r(attributes: Any?, annotations: ma.h_2): Any? = attributes

    /** The simple type with other arguments; the stand-in keeps the type. */
    @JvmStatic
    fun q(type: d0_2, arguments: List<sorting.i0_2>, attributes: Any?, mask: Int): d0_2 = type

    /** The type with other arguments; the stand-in keeps the type. */
    @JvmStatic
    fun p(type: y_2, arguments: List<sorting.i0_2>, attributes: Any?, mask: Int): y_2 = type

    /** The type with the enhancement of [origin]; the stand-in keeps the type. */
    @JvmStatic
    fun h(type: b1_2, origin: y_2): b1_2 = type

    /** The flexible type between two bounds; equal bounds give the bound itself. */
    @JvmStatic
    fun e(lower: d0_2, upper: d0_2): b1_2 = lower

    /** Whether the type is flexible. */
    @JvmStatic
    fun k(type: y_2): Boolean = type.w0() is r_2

    /** The lower bound of a flexible type, or the type itself. */
    @JvmStatic
    fun l(type: y_2): d0_2 = when (val unwrapped = type.w0()) {
        is r_2 -> unwrapped.e
        is d0_2 -> unwrapped
    }

    /** The upper bound of a flexible type, or the type itself. */
    @JvmStatic
    fun D(type: y_2): d0_2 = when (val unwrapped = type.w0()) {
        is r_2 -> unwrapped.f
        is d0_2 -> unwrapped
    }
}
