package storage

/** A value that the storage manager computes once, under its lock. */
class LazyValue(private val storageManager: StorageManager, private val computation: () -> Any?) : () -> Any? {
    @Volatile
    private var computed = false
    private var value: Any? = null

    override fun invoke(): Any? {
        if (computed) return value
        return storageManager.compute {
            if (!computed) {
                value = computation()
                computed = true
            }
            value
        }
    }
}
