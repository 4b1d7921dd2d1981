// Stand-in for the reflection library's lock-based storage manager, merged into the program under an obfuscated name.
package ac

import storage.StorageManager

/** A storage manager called [debugName]; [c] makes a memoized function. */
class l_2(debugName: String) {
    private val manager = StorageManager(debugName)

    fun c(compute: (Any?) -> Any?): Any = manager.createMemoizedFunction(compute)
}
