package engine

/** Told when an active resource is no longer held, so that it can go back to the memory cache. */
interface ResourceEngine {
    fun onResourceReleased(key: Any?, resource: ActiveResource)
}
