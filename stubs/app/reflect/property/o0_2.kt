// Stand-in for the reflection library's KMutableProperty2 implementation.
package app.reflect.property

open class o0_2(@JvmField val container: fa.g0_2, @JvmField val descriptor: oa.i0_2)
