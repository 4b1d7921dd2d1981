package app.format

import android.content.Context
import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import java.util.Locale

object TimeFormatter {
    /** A count of minutes as hours and minutes in the user's language, such as "2 hr, 5 min". */
    @JvmStatic
    fun formatMinutes(minutes: Int, context: Context): String {
        val locale: Locale = context.resources.configuration.locales[0]
        val format = MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.SHORT)
        val hours = minutes / 60
        val rest = minutes % 60
        return when {
            hours == 0 -> format.format(Measure(rest, MeasureUnit.MINUTE))
            rest == 0 -> format.format(Measure(hours, MeasureUnit.HOUR))
            else -> format.formatMeasures(Measure(hours, MeasureUnit.HOUR), Measure(rest, MeasureUnit.MINUTE))
        }
    }
}
