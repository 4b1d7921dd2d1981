package garririo.domain.model

/** How a time limit repeats: one limit for every day, or one limit per day of the week. */
enum class RepeatMode {
    EVERYDAY,
    DAY_OF_WEEK
}
