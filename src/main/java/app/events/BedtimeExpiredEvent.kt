package app.events

/** Bedtime began. */
object BedtimeExpiredEvent : ExpiredEvent() {
    override fun toString(): String = "BedtimeExpiredEvent"
}
