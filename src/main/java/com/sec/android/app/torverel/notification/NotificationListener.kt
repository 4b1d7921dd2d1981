/*
 * Tracks notifications from allowed apps for badge counts. When the system connects this service,
 * onListenerConnected hands the filtered active notifications to the shared listener; each later
 * post or removal rebuilds that package's entry in NotificationStats and asks it to refresh.
 * shouldBeFilteredOut2 decides which notifications count. The companion listener acts as a switch:
 * while it is null, as after a disconnect, posts and removals are ignored.
 */
package com.sec.android.app.torverel.notification

import android.app.Notification
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import app.logging.LogHelper
import app.kidsmode.util.KidsModeUtils
import activitymonitor.SandboxManager
import kids.notification.NotificationReceiverManager
import kids.notification.NotificationStats
import kotlin.math.max

class NotificationListener : NotificationListenerService() {
	/**
	 * One Ranking object is reused by every filter call and is filled in place by getRanking.
	 */
	val ranking = Ranking()

	override fun onListenerConnected() {
		KidsModeUtils.logInfo(NotificationListener::class.java.simpleName, "onListenerConnected()")
		super.onListenerConnected()

		// Reading activeNotifications can throw SecurityException, which is only logged here, so
		// the listener then gets no initial list.
		try {
			listener?.refreshNotifications(
				ArrayList(activeNotifications.filterNot(::shouldBeFilteredOut2))
			)
		} catch (e: SecurityException) {
			LogHelper.logWarning("error on getActiveNotifications() : ", e.message, NotificationListener::class.java.simpleName)
		}
	}

	override fun onListenerDisconnected() {
		KidsModeUtils.logInfo(NotificationListener::class.java.simpleName, "onListenerDisconnected()")
		listener = null
		super.onListenerDisconnected()
	}

	/**
	 * Returns true for notifications that must not count: those whose ranking forbids a badge,
	 * ongoing ones on the "miscellaneous" channel, group summaries, and ones whose title and text
	 * are both null or empty.
	 */
	fun shouldBeFilteredOut2(sbn: StatusBarNotification): Boolean {
		currentRanking.getRanking(sbn.key, ranking)
		if (!ranking.canShowBadge()) {
			KidsModeUtils.logInfo(NotificationListener::class.java.simpleName, "shouldBeFilteredOut - canShowBadge() : false")
			return true
		}

		val notification = sbn.notification
		if (ranking.channel != null && "miscellaneous" == ranking.channel.id && (notification.flags and Notification.FLAG_ONGOING_EVENT) != 0) {
			KidsModeUtils.logInfo(NotificationListener::class.java.simpleName, "shouldBeFilteredOut - is onGoing")
			return true
		}

		val isGroupHeader = (notification.flags and Notification.FLAG_GROUP_SUMMARY) != 0
		val title = notification.extras.getCharSequence(Notification.EXTRA_TITLE)
		val text = notification.extras.getCharSequence(Notification.EXTRA_TEXT)
		val missingTitleAndText = (title == null || title.isEmpty()) && (text == null || text.isEmpty())

		return (isGroupHeader || missingTitleAndText).also {
			if (it) {
				KidsModeUtils.logInfo(NotificationListener::class.java.simpleName, "[filtered] shouldBeFilteredOut().isGroupHeader[$isGroupHeader], missingTitleAndText[$missingTitleAndText], sbn[$sbn]")
			}
		}
	}

	override fun onNotificationPosted(sbn: StatusBarNotification) {
		KidsModeUtils.logDebug(NotificationListener::class.java.simpleName, "onNotificationPosted : $sbn")
		super.onNotificationPosted(sbn)
		if (shouldBeFilteredOut2(sbn) || listener == null) return

		// A notification's number is 0 when it is not set, so max makes each notification count at
		// least 1, while a number of 5 counts 5.
		val count = max(1, sbn.notification.number)

		val stats = NotificationStats.instance
		val packageName = sbn.packageName
		val tag = sbn.tag
		if (SandboxManager.isAllowed(packageName) && tag != null) {
			NotificationStats.notificationsByPackage.put(packageName, NotificationStats.buildNotificationsMap(packageName, tag, true, count))
			stats.notifyRefresh()
		}
	}

	override fun onNotificationRemoved(sbn: StatusBarNotification) {
		KidsModeUtils.logDebug(NotificationListener::class.java.simpleName, "onNotificationRemoved : $sbn")
		super.onNotificationRemoved(sbn)
		if (listener == null) return

		// Removals are not passed through shouldBeFilteredOut2; only the map check below limits
		// them.
		val count = max(1, sbn.notification.number)
		val stats = NotificationStats.instance
		val packageName = sbn.packageName
		val tag = sbn.tag
		val notificationMap = NotificationStats.notificationsByPackage
		// Only entries that are already tracked get updated on removal
		if (notificationMap.containsKey(packageName) && SandboxManager.isAllowed(packageName) && tag != null) {
			// Uses the same builder as a post does, with false in place of true for the removed
			// notification.
			notificationMap.put(packageName, NotificationStats.buildNotificationsMap(packageName, tag, false, count))
			stats.notifyRefresh()
		}
	}

	companion object {
		var listener: NotificationReceiverManager? = null
	}
}
