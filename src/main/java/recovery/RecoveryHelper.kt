package recovery

import app.device.CustomSourceProvider

/**
 * Undoes a failed apply of custom data: the cached custom source is dropped, so the next read
 * builds it again from the stored preferences.
 */
object RecoveryHelper {
    @JvmStatic
    fun recover() {
        CustomSourceProvider.cachedSource.set(null)
    }
}
