package com.bumptech.glide

import android.content.Context
import android.text.format.DateFormat
import android.util.Log
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The program's small helpers (log lines, a clock time as the user reads it). The name is the one
 * the code's shrunk callers use, like [d].
 */
object c {
    private const val TAG = "TorveRel"

    @JvmStatic
    fun p(message: String?) {
        Log.i(TAG, message.toString())
    }

    @JvmStatic
    fun r(message: String?) {
        Log.e(TAG, message.toString())
    }

    /** [time] in the device's 12- or 24-hour form, e.g. "22:00" or "10:00 PM". */
    @JvmStatic
    fun x(time: LocalTime, context: Context): String {
        val pattern = if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a"
        return time.format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))
    }
}
