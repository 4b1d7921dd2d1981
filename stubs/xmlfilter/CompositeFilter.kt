// Stand-in for the XML serializer's filters of template variables (simple-xml's StackFilter and
// MapFilter): source holds the filters to ask in turn (kind 1) or the map of values (kind 0).
package xmlfilter

class CompositeFilter(val kind: Int) {
    @JvmField
    var source: Any? = null

    fun replace(text: String): String? = when (val from = source) {
        is Map<*, *> -> from[text]?.toString()
        is java.util.Stack<*> -> from.reversed().firstNotNullOfOrNull {
            (it as? CompositeFilter)?.replace(text) ?: (it as? PropertyFilter)?.replace(text)
        }
        else -> null
    }
}
