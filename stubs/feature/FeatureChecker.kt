// Stand-in for the vendor platform's feature switches: a feature by its id, which this device does not
// carry, so it is never available and starts off.
package feature

class FeatureChecker(val id: Int) {
    private var enabled = false

    fun isEnabled(): Boolean = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    companion object {
        @JvmStatic
        fun isAvailable(): Boolean = false
    }
}
