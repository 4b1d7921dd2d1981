package crash

import app.crash.CrashReporter
import errorhandling.CrashHandler

/** A handler of uncaught exceptions, by the kind of CrashReporter that does its work. */
enum class CrashStatus(@JvmField val code: Int) {
    /** Saves the crash to the diagnostics log and reports it. */
    DIAGMON(CrashReporter.KIND_CRASH),

    /** Tears kids mode down and starts the start activity again. */
    UN_INIT(1);

    val handler: CrashHandler
        get() = CrashReporter(code)
}
