package report

/** A report job that runs off the caller's thread. */
interface ReportRunnable : Runnable
