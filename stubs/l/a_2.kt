// Stand-in for the animation library's animatable value: its keyframes and kind.
package l

class a_2(@JvmField val keyframes: List<*>, @JvmField val kind: Int)
