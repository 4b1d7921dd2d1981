/*
 * Turns date, time, time-zone and midnight-alarm broadcasts into a ChangeDateWork job, so the day
 * change runs through WorkManager rather than inside the receiver. Every broadcast first schedules
 * a zero-delay timed event through UsageHelper. The midnight alarm then enqueues the job at once,
 * while the three system broadcasts enqueue it only when the clock reads the midnight minute.
 */
package com.sec.android.app.torverel.playtime.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.torverel.local.OffsetClock
import app.monitor.UsageHelper
import reminder.EmptyEvent
import reminder.TimedEvent
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import java.util.TimeZone

class DateChangedEventReceiver : BroadcastReceiver() {
    private val clock = OffsetClock {
        timeZone = TimeZone.getDefault().toZoneId().id
        date = LocalDate.now()
    }

    override fun onReceive(context: Context, intent: Intent) {
        // This runs before the action is checked, so even broadcasts that return below schedule
        // this event.
        UsageHelper(clock, context).scheduleTimeEvent(TimedEvent(EmptyEvent.INSTANCE, Duration.ZERO))
        when (intent.action) {
            // These three fall through to the midnight check below and do not enqueue directly.
            Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED -> {}
            "com.sec.kidsplat.parentalcontrol.intent.action.MIDNIGHT_ALARM" -> {
                val changeDateWork = OneTimeWorkRequest.Builder(ChangeDateWork::class.java).build()
                WorkManager.getInstance(context).enqueue(changeDateWork)
                return
            }
            else -> return
        }
        // Times are cut to whole minutes, so 00:00:40 matches midnight and enqueues the work,
        // while 23:59:59 or 00:01:00 do nothing.
        with(clock) {
            // Make sure that this is called at the right time
            if (currentLocalDateTime().toLocalTime().truncatedTo(ChronoUnit.MINUTES) == LocalTime.MIDNIGHT) {
                val changeDateWork = OneTimeWorkRequest.Builder(ChangeDateWork::class.java).build()
                WorkManager.getInstance(context).enqueue(changeDateWork)
            }
            // Otherwise do nothing
        }
    }
}
