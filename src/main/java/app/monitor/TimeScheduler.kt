package app.monitor

/** Sets and cancels the requests of time plans; requestFactory makes the request of each event. */
interface TimeScheduler {
    val requestFactory: Any?

    fun schedule(request: Any)

    fun cancel(request: Any)
}
