// Stand-in for an image-loading library's size-bounded cache: only its capacity.
package d0

class q_2(@JvmField val maxSize: Long)
