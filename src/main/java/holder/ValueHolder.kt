package holder

import app.factory.ValueFactory
import app.usage.UsageTracker
import settings.DimSettings

/**
 * Holds the value a repository works on: the given object, for [initial] 14 the dim settings, or
 * for a ValueFactory of kind 3 the current child's home usage tracker, made when first read.
 */
class ValueHolder(private val initial: Any?) {
    val value: Any? by lazy {
        when {
            initial == 14 -> DimSettings()
            initial is ValueFactory && initial.kind == 3 -> UsageTracker(0, 3)
            else -> initial
        }
    }
}
