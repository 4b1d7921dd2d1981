// Stand-in for Glide's ResourceDecoderRegistry entry: a decoder from data class a to resource class b.
package n0

class c(@JvmField val a: Class<*>, @JvmField val b: Class<*>, @JvmField val decoder: Any?)
