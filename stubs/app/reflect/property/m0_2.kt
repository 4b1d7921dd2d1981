// Stand-in for the reflection library's KMutableProperty1 implementation.
package app.reflect.property

open class m0_2(@JvmField val container: fa.g0_2, @JvmField val descriptor: oa.i0_2)
