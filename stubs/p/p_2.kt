// Stand-in for the animation library's keyframes parser; the stand-in reads no keyframes.
package p

object p_2 {
    @JvmStatic
    fun a(reader: Any, composition: f.i_2, scale: Float, parser: f_2, discrete: Boolean): List<*> = emptyList<Any?>()
}
