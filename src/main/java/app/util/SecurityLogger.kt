package app.util

import android.util.Log

/** Logs security findings, such as content from a source that is not allowed ([kind] names the area). */
class SecurityLogger(val kind: Int) {
    fun logWarning(tag: String, message: String?) {
        Log.w(tag, message ?: "")
    }
}
