// Stand-in for the reflection library's flexible type, between a lower and an upper bound.
package sorting

abstract class r_2(@JvmField val e: d0_2, @JvmField val f: d0_2) : b1_2()
