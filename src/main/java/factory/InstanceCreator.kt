package factory

import cache.Cache

/** Makes the disk cache and the key hasher of the image loader. */
interface InstanceCreator {
    fun createCache(): Cache

    fun createHasher(): Any
}
