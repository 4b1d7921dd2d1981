package storage

/** A storage manager that guards its computations with its own lock, or with none. */
class LockBasedStorageManager(debugName: String, lock: Any?) : StorageManager(debugName, lock) {
    companion object {
        /** For values that only one thread reads. */
        @JvmField
        val NO_LOCKS = LockBasedStorageManager("NO_LOCKS", null)
    }
}
