package app.collection

import java.util.concurrent.ConcurrentHashMap

/**
 * A thread-safe cache, e.g. of the constructors found for each class. Null keys and values are not
 * kept.
 */
class ConcurrentCache<K, V> {
    private val map = ConcurrentHashMap<Any, Any>()

    @Suppress("UNCHECKED_CAST")
    operator fun get(key: K): V? = key?.let { map[it] as V? }

    fun put(key: K, value: V) {
        if (key != null && value != null) map[key] = value
    }
}
