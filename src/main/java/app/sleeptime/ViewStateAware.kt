package app.sleeptime

/** The owner of the bedtime list's selection mode (the bedtime list screen). */
interface ViewStateAware
