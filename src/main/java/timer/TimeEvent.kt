package timer

/** An event that a timer of the kids mode delivers. */
interface TimeEvent
