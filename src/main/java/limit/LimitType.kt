package limit

/** Why the limit screen shows: the day's screen time is used up (SLEEP) or it is bedtime. */
enum class LimitType {
    SLEEP,
    BEDTIME
}
