// Stand-in for an image-loading library's internal interface (shrunk name x.g): an option's cache key updater.
package x

import java.security.MessageDigest

interface g_2 {
    fun c(keyBytes: ByteArray, value: Any?, digest: MessageDigest)
}
