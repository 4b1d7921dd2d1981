package storage

import java.util.concurrent.ConcurrentMap

/**
 * A cache keyed by [KeyWithComputation]: a missing value is computed by the key's own
 * computation under the storage's lock, and kept in [map].
 */
class CacheFunction(
    private val storage: LockingStorage,
    private val map: ConcurrentMap<Any, Any>,
    private val strategy: CacheStrategy,
    private val flags: Int,
) : (KeyWithComputation) -> Any? {
    override fun invoke(key: KeyWithComputation): Any? {
        map[key]?.let { return it }
        val compute = { map[key] ?: computeValue(key) }
        return if (storage is StorageManager) storage.compute(compute) else synchronized(map) { compute() }
    }

    private fun computeValue(key: KeyWithComputation): Any? = try {
        key.computation()?.also { map[key] = it }
    } catch (error: Throwable) {
        strategy.handleException(error)
    }

    companion object {
        /** Logs a null where the cache promised a value; the caller throws after it. */
        @JvmStatic
        fun reportNull(code: Int) {
            android.util.Log.e("CacheFunction", "A cache that returns values gave null ($code)")
        }
    }
}
