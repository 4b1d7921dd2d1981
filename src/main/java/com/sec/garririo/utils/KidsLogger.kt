/*
 * Writes Android log messages under a "KidsLog:" tag, adding the KidsLoggerKt version in
 * parentheses when it is non-empty, so tag "Main" with no version becomes "KidsLog:Main".
 */
package com.sec.garririo.utils

import android.util.Log

object KidsLogger {

    /**
     * The message lambda is invoked on every call, before Log filters by level.
     */
    fun v(tag: String, log : () -> String) {
        Log.v(buildTag(tag), log())
    }

    fun d(tag: String, log : () -> String) {
        Log.d(buildTag(tag), log())
    }

    fun i(tag: String, log : () -> String) {
        Log.i(buildTag(tag), log())
    }

    fun w(tag: String, log : () -> String) {
        Log.w(buildTag(tag), log())
    }

    fun e(tag: String, withThrowable: Boolean = false,log : () -> String) {
        if (withThrowable) {
            // A new Throwable puts the caller's stack trace into the log entry.
            Log.e(buildTag(tag), log(), Throwable())
        } else {
            Log.e(buildTag(tag), log())
        }
    }

    // Prefixes the tag and appends the version when one is set
    private fun buildTag(tag: String) =
        "KidsLog:$tag" + if (KidsLoggerKt.getVersion().isNotEmpty()) "(${KidsLoggerKt.getVersion()})" else ""
}
