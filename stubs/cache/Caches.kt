// Stand-in for the XML serializer's caches (compiled path expressions, attribute and element names), merged into the program under other names.
package cache

import java.util.concurrent.ConcurrentHashMap

/** Compiled path expressions by their text. */
class ExpressionCache {
    private val map = ConcurrentHashMap<Any, Any>()

    fun get(key: Any?): Any? = if (key == null) null else map[key]

    fun put(key: Any?, value: Any?) {
        if (key != null && value != null) map[key] = value
    }
}

/** Names already worked out, by the name they were asked for. */
class SimpleCache {
    private val map = ConcurrentHashMap<Any, Any>()

    fun get(key: Any?): Any? = if (key == null) null else map[key]

    fun put(key: Any?, value: Any?) {
        if (key != null && value != null) map[key] = value
    }
}
