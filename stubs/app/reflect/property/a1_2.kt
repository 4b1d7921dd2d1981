// Stand-in for the reflection library's KProperty0 implementation.
package app.reflect.property

open class a1_2(@JvmField val container: fa.g0_2, @JvmField val descriptor: oa.i0_2)
