package timer

/** A time event set as a timer that runs down. */
interface TimerEvent : TimeEvent
