// Stand-in for the reflection library's mutable property with one receiver.
package fa

open class d1_2(@JvmField val container: g0_2, @JvmField val descriptor: oa.i0_2)
