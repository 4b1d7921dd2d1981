package logging

import android.util.Log

/** The app's log: every message goes to logcat under one tag, the caller's short tag first. */
object Log2 {
    private const val TAG = "TorveRel"

    @JvmStatic
    fun getTag(): String = TAG

    @JvmStatic
    fun debug(tag: String, msg: String?) {
        Log.d(TAG, "[$tag] $msg")
    }

    @JvmStatic
    fun warn(tag: String, msg: String?) {
        Log.w(TAG, "[$tag] $msg")
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String?) = debug(tag, msg)

    @JvmStatic
    fun logInfo(tag: String, msg: String?) {
        Log.i(TAG, "[$tag] $msg")
    }

    @JvmStatic
    fun logWarning(tag: String, msg: String?) = warn(tag, msg)

    @JvmStatic
    fun logError(tag: String, msg: String?) {
        Log.e(TAG, "[$tag] $msg")
    }
}
