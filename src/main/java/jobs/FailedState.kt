package jobs

/** The state of a job that ended with [cause]; [handled] once someone dealt with the cause. */
class FailedState(val handled: Boolean, val cause: Throwable)
