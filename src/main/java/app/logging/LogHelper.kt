package app.logging

import android.util.Log

/** Logs a step that failed: what was being done, then the failure's message, under the tag. */
object LogHelper {
    @JvmStatic
    fun logWarning(action: String, message: String?, tag: String) {
        Log.w(tag, action + message)
    }

    @JvmStatic
    fun log(action: String, message: String?, tag: String) {
        Log.i(tag, action + message)
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }
}
