package app.events

import reminder.ScreenEvent

/** A time limit ran out: play time, or bedtime for [BedtimeExpiredEvent]. */
open class ExpiredEvent : ScreenEvent() {
    override fun toString(): String = "ExpiredEvent"
}
