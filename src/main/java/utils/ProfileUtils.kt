package utils

import android.util.Log
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The date in the device locale's medium form, e.g. "Jan 5, 2019". */
fun LocalDate.formatDate(): String = format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))

/** Logs an error under [tag]. */
fun logError(tag: String, message: String) {
    Log.e(tag, message)
}
