package app.reflect.property

import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Reads a property through Java reflection: its getter [method], or else its backing [field], on
 * [receiver] (null for a static member).
 */
class Caller(private val method: Method?, private val field: Field?, private val receiver: Any?) : CallerType {
    override fun call(vararg args: Any?): Any? = when {
        method != null -> method.apply { isAccessible = true }.invoke(receiver, *args)
        field != null -> field.apply { isAccessible = true }.get(receiver)
        else -> throw IllegalStateException("The property has neither a getter nor a field")
    }
}
