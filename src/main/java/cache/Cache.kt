package cache

import java.io.File

/** A disk cache of decoded images, keyed by their source. */
interface Cache {
    fun get(key: Any): File?

    fun put(key: Any, file: File)
}
