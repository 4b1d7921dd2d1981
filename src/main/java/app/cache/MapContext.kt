package app.cache

import markers.MarkerManager
import okhttp3.Cache
import java.io.File

/**
 * The disk cache of the curation requests, kept in cacheDir.
 */
class MapContext(val cacheDir: File) {
    val cache = Cache(cacheDir, MAX_SIZE_BYTES)

    /** The index of the cache's entries, emptied after a failed load. */
    @JvmField
    val markerManager = MarkerManager()

    companion object {
        const val MAX_SIZE_BYTES = 10L * 1024 * 1024
    }
}
