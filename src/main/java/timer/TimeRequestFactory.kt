package timer

/** Makes the scheduler's request of an alarm or a timer event, to set or cancel it. */
interface TimeRequestFactory {
    fun fromAlarm(event: AlarmEvent): Any

    fun fromTimer(event: TimerEvent): Any
}
