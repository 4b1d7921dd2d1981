// Stand-in for the HTTP disk cache's entry index (OkHttp's DiskLruCache, merged into the program
// under this name): the entries by key, and emptying it after a failed load.
package markers

class MarkerManager {
    /** The cache entries by key. */
    @JvmField
    val markers: LinkedHashMap<String, Marker> = LinkedHashMap()

    /** Set while a trim of the cache is wanted. */
    @JvmField
    var active: Boolean = false

    /** Stops what is pending before the entries are dropped; the index holds nothing pending. */
    fun cancelPending() {}

    fun remove(marker: Marker): Boolean = markers.values.remove(marker)
}
