package app.logging

import android.util.Log

/** A log of one component; the static calls log under a tag alone. */
class Logger(@JvmField val prefix: String = "") {
    companion object {
        @JvmStatic
        fun info(logger: Logger?, tag: String, message: String) {
            Log.i(tag, (logger?.prefix ?: "") + message)
        }

        @JvmStatic
        fun log(tag: String, message: String) {
            Log.i(tag, message)
        }
    }
}
