// Stand-in for the material library's animation utilities (linear interpolation).
package animation

object Interpolation {
    /** The value at fraction between start and end, e.g. 0.5 between 100 and 300 gives 200. */
    @JvmStatic
    fun lerp(fraction: Float, start: Int, end: Int): Int = start + Math.round(fraction * (end - start))
}
