package app.cache

import okhttp3.Cache
import java.io.File

/**
 * The disk cache of the curation requests, kept in cacheDir.
 */
class MapContext(val cacheDir: File) {
    val cache = Cache(cacheDir, MAX_SIZE_BYTES)

    companion object {
        const val MAX_SIZE_BYTES = 10L * 1024 * 1024
    }
}
