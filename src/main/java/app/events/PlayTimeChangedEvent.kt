package app.events

/** The parent set a new play time of [minutes]. */
data class PlayTimeChangedEvent(val minutes: Int) : CommandEvent()
