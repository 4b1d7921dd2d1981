package plan

import timer.TimeEvent

/** A plan of kids-mode time: the request that starts it, the one that may end it, and its events. */
interface TimePlan {
    fun isEnabled(): Boolean

    fun getStartRequest(): Any

    fun hasEndRequest(): Boolean

    fun getEndRequest(): Any?

    fun getEvents(): List<TimeEvent>
}
