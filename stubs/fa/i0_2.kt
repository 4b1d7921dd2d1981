// Stand-in for the reflection library's KFunction implementation over a function descriptor.
package fa

open class i0_2(@JvmField val container: g0_2, @JvmField val descriptor: la.u_2)
