// Stand-in for the animation library's animatable scaled value: its kind and keyframes.
package l

class b(@JvmField val kind: Int, @JvmField val keyframes: List<*>)
