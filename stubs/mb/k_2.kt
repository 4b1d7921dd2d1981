// Stand-in for the reflection library's descriptor renderer options: each option a delegate read with a(property, options).
package mb

import kotlin.reflect.KProperty

class k_2 {
    @JvmField val g = Value(false)
    @JvmField val i = Value(false)
    @JvmField val k = Value(false)
    @JvmField val l = Value(false)
    @JvmField val o = Value(false)
    @JvmField val q = Value(false)
    @JvmField val x = Value(false)
    @JvmField val A = Value(false)
    @JvmField val G = Value(false)
    @JvmField val H = Value(p_2.PRETTY)
    @JvmField val O = Value(false)
    @JvmField val P = Value(false)
    @JvmField val T = Value(false)

    /** Whether debug details are rendered. */
    fun l(): Boolean = false

    class Value(private val value: Any?) {
        fun a(property: KProperty<*>?, options: Any?): Any? = value
    }

    companion object {
        /** The option properties, by index. */
        @JvmField
        val Y: Array<KProperty<*>?> = arrayOfNulls(50)
    }
}
