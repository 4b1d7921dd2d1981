package holder

import settings.DimSettings

/**
 * Holds the value a repository works on: the given object, or for [initial] 14 the dim settings,
 * made when first read.
 */
class ValueHolder(private val initial: Any?) {
    val value: Any? by lazy { if (initial == 14) DimSettings() else initial }
}
