package engine

/** A loaded resource with the count of its users; at zero the engine is told. */
class ActiveResource(
    @JvmField val resource: Any?,
    @JvmField val isMemoryCacheable: Boolean,
    @JvmField val isRecyclable: Boolean,
    @JvmField val key: Any?,
    @JvmField val listener: ResourceEngine?,
) {
    private var acquired = 0

    @Synchronized
    fun acquire() {
        acquired++
    }

    fun release() {
        val released = synchronized(this) { --acquired == 0 }
        if (released) {
            listener?.onResourceReleased(key, this)
        }
    }
}
