/*
 * Keeps per-package notification counts in shared companion state and tells observers when they
 * are rebuilt. notificationsByPackage maps each package to a tag-to-count map;
 * buildNotificationsMap returns an updated copy of one package's map for the caller to store, and
 * getNotificationCount sums it. notifyRefresh, run on the singleton instance, wakes every
 * TaskListener or, with none registered, sends a refresh broadcast, then reports each package's
 * count to every NotificationChangedListener.
 */
package kids.notification

import coroutines.AppDispatchers
import kotlinx.coroutines.Job as TaskHandle
import app.di.AppDependencies
import app.dispatch.DispatchCallback
import app.kidsmode.util.KidsModeUtils
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList

class NotificationStats {
    companion object {
        val instance = NotificationStats()

        /**
         * A value here is returned instead of the summed count, but only for packages that also
         * have an entry in notificationsByPackage.
         */
        val countCache: HashMap<String, Int> = HashMap(20)
        val notificationsByPackage: LinkedHashMap<String, LinkedHashMap<String, Int>> =
            LinkedHashMap()

        val coroutineScope: kotlinx.coroutines.CoroutineScope =
            AppDependencies.scope()

        val throttle =
            ParentalControlDispatcher(29, DispatchCallback(1))

        var updateHandle: TaskHandle? = null

        val listeners: CopyOnWriteArrayList<TaskListener> = CopyOnWriteArrayList()

        fun getNotificationCount(pkgName: String): Int {
            if (notificationsByPackage.containsKey(pkgName)) {
                val fromCache = countCache[pkgName]
                if (fromCache != null) {
                    return fromCache
                }
                val map = notificationsByPackage[pkgName]
                if (map != null) {
                    var count = 0
                    // Negative counts add nothing, e.g. {default=3, chat=-1} sums to 3.
                    for ((_, value) in map) {
                        count +=
                            if (value < 0) 0
                            else value
                    }
                    return count
                }
                return 0
            }
            return 0
        }

        /**
         * Leaves the stored map untouched. A package with no entry gets {key=size} in either mode;
         * otherwise mode true sets key to size and mode false subtracts size from it, e.g. stored
         * {a=5} with size 2 gives {a=2} or {a=3}, and mode false on an absent key changes nothing.
         */
        fun buildNotificationsMap(
            pkg: String,
            key: String,
            mode: Boolean,
            size: Int
        ): LinkedHashMap<String, Int> {
            val resultMap = LinkedHashMap<String, Int>()
            KidsModeUtils.logInfo(
                "d",
                "getNotificationsMapData [$pkg], [$key], [$size], [$mode]"
            )
            if (notificationsByPackage.containsKey(pkg)) {
                val localMap = notificationsByPackage[pkg]
                if (localMap != null) {
                    resultMap.putAll(localMap)
                    (if (mode) size else resultMap[key]?.minus(
                        size
                    ))?.let { resultMap.put(key, it) }
                }
            } else {
                resultMap[key] = size
            }
            return resultMap
        }

        val changedListeners: CopyOnWriteArrayList<NotificationChangedListener> = CopyOnWriteArrayList()

        fun addNotificationChangedListener(listener: NotificationChangedListener) {
            changedListeners.addIfAbsent(listener)
        }

        fun removeNotificationChangedListener(listener: NotificationChangedListener) {
            changedListeners.remove(listener)
        }
    }

    /**
     * Synchronized on the instance, so concurrent refreshes through it do not interleave their
     * listener calls.
     */
    @Synchronized
    fun notifyRefresh() {
        val size = listeners.size
        KidsModeUtils.logInfo("d", "refreshAppsForNotification : $size")
        when {
            listeners.isNotEmpty() -> {
                for (listener in listeners) {
                    listener.onComplete()
                }
            }
            else -> com.bumptech.glide.d.E().appContext.let {
                KidsModeUtils.sendRefreshTorveRelBroadcast(
                    it
                )
            }
        }
        // Badge views hear each counted package's new count.
        for (listener in changedListeners) {
            // Keys are copied first so a listener that edits the map during its callback does not
            // break this loop.
            for (pkg in notificationsByPackage.keys.toList()) {
                listener.onNotificationChanged(pkg, getNotificationCount(pkg))
            }
        }
    }

    /** Told a package's notification count when the counts change. */
    interface NotificationChangedListener {
        fun onNotificationChanged(packageName: String, count: Int)
    }
}
