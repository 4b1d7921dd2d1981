// Stand-in for the vendor platform's feature switches: a feature by its id, which the vendor's devices
// carry, so it is available; its switch is the device's (one for every checker of that id) and starts off.
package feature

import java.util.concurrent.ConcurrentHashMap

class FeatureChecker(val id: Int) {
    fun isEnabled(): Boolean = id in enabledIds

    fun setEnabled(enabled: Boolean) {
        if (enabled) enabledIds.add(id) else enabledIds.remove(id)
    }

    companion object {
        private val enabledIds: MutableSet<Int> = ConcurrentHashMap.newKeySet()

        @JvmStatic
        fun isAvailable(): Boolean = true
    }
}
