// Stand-in for the animation library's value parsers: colour, scale, float and point.
package p

class f_2 private constructor(val name: String) {
    companion object {
        @JvmField
        val b = f_2("color")

        @JvmField
        val c_2 = f_2("scale")

        @JvmField
        val d = f_2("float")

        @JvmField
        val f = f_2("point")
    }
}
