// Stand-in for the image loader's disk-cache registry (the default cache name).
package cache

class CacheRegistry {
    companion object {
        @JvmField
        val defaultName: String = "image_manager_disk_cache"
    }
}
