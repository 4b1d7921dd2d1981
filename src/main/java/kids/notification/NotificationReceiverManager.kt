/*
 * Binds and unbinds NotificationListener for the current user through the platform notification
 * manager, and rebuilds per-package notification counts from a full list of active notifications.
 * enableReceiver stores this instance in NotificationListener.listener before binding, while
 * disableReceiver sits in the companion and needs no instance. refreshNotifications replaces the
 * contents of NotificationStats.notificationsByPackage, then has the shared NotificationStats
 * instance notify its listeners.
 */
package kids.notification

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.os.UserHandle
import android.service.notification.StatusBarNotification
import activitymonitor.SandboxManager
import app.kidsmode.util.KidsModeUtils
import com.sec.android.app.torverel.notification.NotificationListener
import kotlin.math.max
import com.samsung.android.compat.semBindNotificationListener
import com.samsung.android.compat.semGetMyUserId
import com.samsung.android.compat.semUnBindNotificationListener

class NotificationReceiverManager {

    fun enableReceiver(context: Context) {
        try {
            // Set before binding, so the field keeps this instance even if the bind call throws.
            NotificationListener.listener = this
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.semBindNotificationListener(
                ComponentName(
                    context,
                    NotificationListener::class.java
                ), semGetMyUserId()
            )
            KidsModeUtils.logInfo("b", "enableNotificationReceiver")
        } catch (e: NoSuchMethodError) {
            // NoSuchMethodError is an Error, not an Exception, so the next catch would miss it;
            // either failure is only logged and the method returns normally.
            KidsModeUtils.logWarning("b", "NoSuchMethodError occurred : ${e.message} ")
        } catch (e: Exception) {
            KidsModeUtils.logWarning("b", "Exception occurred : ${e.message} ")
        }
    }

    fun refreshNotifications(activeNotifications: ArrayList<StatusBarNotification>) {
        // Returns before clearing, so an empty list keeps the earlier counts and notifies nobody.
        if (activeNotifications.isEmpty()) {
            KidsModeUtils.logWarning("b", "onNotificationFullRefresh activeNotifications is empty")
            return
        }
        KidsModeUtils.logInfo("b", "onNotificationFullRefresh : $activeNotifications")

        val refresh: NotificationStats = NotificationStats.instance
        val map = NotificationStats.notificationsByPackage
        map.clear()

        activeNotifications.filter {
            SandboxManager.isAllowed(it.packageName)
        }.forEach { sbn ->
            val packageName = sbn.packageName
            val tag = if (sbn.tag.isNullOrEmpty()) "default" else sbn.tag
            // A number of zero or below counts as one; 4 stays 4.
            val size = max(1, sbn.notification.number)
            // With mode true the package's map gets this tag set to size, so a repeated tag keeps
            // only the later count, e.g. numbers 2 then 3 under "default" give {default=3}.
            map[packageName] = NotificationStats.buildNotificationsMap(packageName, tag, mode = true, size)
        }

        refresh.notifyRefresh()
    }

    companion object {

        fun disableReceiver(context: Context) {
            try {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.semUnBindNotificationListener(
                    ComponentName(
                        context,
                        NotificationListener::class.java
                    ), semGetMyUserId()
                )
                KidsModeUtils.logInfo("b", "disableNotificationReceiver")
            } catch (e: NoSuchMethodError) {
                app.logging.LogHelper.logWarning("NoSuchMethodError occurred : ", e.message, "b")
            } catch (e: Exception) {
                app.logging.LogHelper.logWarning("Exception occurred : ", e.message, "b")
            }
        }
    }

}
