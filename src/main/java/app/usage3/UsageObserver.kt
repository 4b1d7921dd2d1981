package app.usage3

import app.kidsmode.util.KidsModeUtils
import java.time.LocalDateTime
import tracking.UsageStore

/**
 * Counts the time that TorveRel is in use: from [onStart], each [onUpdate] saves the span
 * since the last one, and [refreshUsage] saves the last span and stops counting.
 */
class UsageObserver(private val store: UsageStore) {
    fun onStart() {
        store.setStartTime(LocalDateTime.now())
    }

    fun onUpdate() {
        val now = LocalDateTime.now()
        val start = store.getStartTime()
        if (start == null) {
            KidsModeUtils.logInfo(TAG, "Error occurred while updating usage")
            return
        }
        store.saveUsage(start, now)
        store.setStartTime(now)
    }

    fun refreshUsage() {
        val start = store.getStartTime()
        if (start != null) {
            store.saveUsage(start, LocalDateTime.now())
        }
        store.setStartTime(null)
    }

    private companion object {
        const val TAG = "UsageObserver"
    }
}
