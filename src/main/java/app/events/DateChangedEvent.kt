package app.events

import reminder.ScreenEvent

/** The date changed while a screen was shown. */
object DateChangedEvent : ScreenEvent() {
    override fun toString(): String = "DateChangedEvent"
}
