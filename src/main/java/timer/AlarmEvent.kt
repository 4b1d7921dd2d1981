package timer

/** A time event set as an alarm at a wall-clock time. */
interface AlarmEvent : TimeEvent
