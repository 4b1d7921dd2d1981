package storage

import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps computed values: memoized functions and lazy values whose computations run under one
 * lock (none for a manager without a lock).
 */
open class StorageManager @JvmOverloads constructor(
    val debugName: String,
    private val lock: Any? = Any(),
) : LockingStorage {

    fun <T> compute(computation: () -> T): T =
        if (lock == null) computation() else synchronized(lock) { computation() }

    override fun createMemoizedFunction(compute: (Any?) -> Any?): MemoizedFunction =
        Memo(compute, nullable = false)

    override fun createNullableMemoizedFunction(compute: (Any?) -> Any?): MemoizedFunction =
        Memo(compute, nullable = true)

    fun memoize(compute: (Any?) -> Any?): MemoizedFunction = createMemoizedFunction(compute)

    override fun toString(): String = "StorageManager($debugName)"

    private inner class Memo(
        private val function: (Any?) -> Any?,
        private val nullable: Boolean,
    ) : MemoizedFunction {
        private val values = ConcurrentHashMap<Any, Any>()

        override fun invoke(key: Any?): Any? {
            val slot = key ?: NULL_KEY
            values[slot]?.let { return if (it === NULL_VALUE) null else it }
            return compute {
                values[slot]?.let { return@compute if (it === NULL_VALUE) null else it }
                val value = function(key)
                if (value == null && !nullable) {
                    throw IllegalStateException("$debugName: no value for $key")
                }
                values[slot] = value ?: NULL_VALUE
                value
            }
        }

        override fun isComputed(key: Any?): Boolean = values.containsKey(key ?: NULL_KEY)
    }

    private companion object {
        val NULL_KEY = Any()
        val NULL_VALUE = Any()
    }
}
