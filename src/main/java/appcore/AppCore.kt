package appcore

import android.graphics.Rect
import android.view.View
import com.sec.android.app.torverel.melronia.data.CustomData
import java.time.Duration
import java.time.LocalDate
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import reminder.ScreenTimeReminderEvent
import reminder.TimeEventRequest
import reminder.TimedReminder

/**
 * Shared helpers of the app core: the epoch-day conversion that the Room DAOs use for their date
 * columns, the single background executor that report tasks are submitted to, and the hit-rect
 * widening of the about page. An instance is built with a kind, as its callers pass it; the kinds
 * that check custom data override [applyCustomData]. Kind 27 answers the screen-time reminders.
 */
open class AppCore(val kind: Int) {

    private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    /** Checks the custom data before it is applied; the plain kinds accept any data. */
    open fun applyCustomData(customData: CustomData?) {
    }

    /** Runs the task on this core's background thread. */
    fun submitTask(task: Runnable) {
        executor.execute(task)
    }

    /**
     * The play-timer reminders come at 3, 2 and 1 minutes of screen time left (one picture each);
     * a reminder at 3 or 2 minutes is followed by the next one.
     */
    fun isReminderPoint(remaining: Duration): Boolean = remaining.toMinutes() in 2..3

    /** The screen-time reminder one minute later, showing one minute less; none after the last. */
    fun createReminderEvent(remaining: Duration): TimeEventRequest? {
        val minutes = remaining.toMinutes().toInt()
        if (minutes <= 1) {
            return null
        }
        return TimedReminder(ScreenTimeReminderEvent(minutes - 1), Duration.ofMinutes(1))
    }

    /**
     * The first reminder of the screen time left: at 3 minutes left (at once when less is left),
     * showing the minutes then left; none when less than a minute is left.
     */
    fun toReminder(remaining: Duration): TimedReminder? {
        val minutes = minOf(remaining.toMinutes(), 3L)
        if (minutes < 1) {
            return null
        }
        return TimedReminder(ScreenTimeReminderEvent(minutes.toInt()), remaining.minusMinutes(minutes))
    }

    companion object {
        private val shared by lazy { AppCore(0) }

        @JvmStatic
        fun getInstance(): AppCore = shared

        /** The date as its epoch day, the form in which the date columns store it. */
        @JvmStatic
        fun epochDayOf(date: LocalDate): Long = date.toEpochDay()

        @JvmStatic
        fun localDateFromEpochDay(epochDay: Long): LocalDate = LocalDate.ofEpochDay(epochDay)

        /**
         * The view's hit rect widened by [vertical] above and below and [horizontal] on the left
         * and right.
         */
        @JvmStatic
        fun getExpandedHitRect(view: View, vertical: Int, horizontal: Int): Rect {
            val rect = Rect()
            view.getHitRect(rect)
            rect.top -= vertical
            rect.bottom += vertical
            rect.left -= horizontal
            rect.right += horizontal
            return rect
        }
    }
}
