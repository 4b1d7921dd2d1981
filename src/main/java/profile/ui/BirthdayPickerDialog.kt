package profile.ui

import android.content.Context
import androidx.picker.app.SeslDatePickerDialog
import app.bitmap.DateProvider
import java.time.ZoneId
import java.time.LocalDate
import picker.DateSetListener

/**
 * The 0, 0, 0 start date is replaced in init. The picker's 0-based month is passed to the listener
 * unchanged.
 */
class BirthdayPickerDialog(
    context: Context,
    date: LocalDate,
    listener: DateSetListener,
) : SeslDatePickerDialog(
    context, SeslDatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        listener.onDateSet(view, year, monthOfYear, dayOfMonth)
    },
    0, 0, 0
) {
    companion object {
        /**
         * Earliest selectable birthday.
         */
        val MIN_DATE: LocalDate = LocalDate.ofYearDay(2000, 1)
    }

    init {
        val today = DateProvider.getCurrentDate()
        // Dates before the minimum fall back to today.
        val initYear = if (date.isBefore(MIN_DATE)) today else date
        // The picker counts months from 0.
        datePicker.init(initYear.year, initYear.monthValue - 1, initYear.dayOfMonth, null)
        // The minimum is midnight of MIN_DATE in the default zone, in epoch milliseconds.
        datePicker.setMinDate(MIN_DATE.atStartOfDay().atZone(
            ZoneId.systemDefault()
        ).toInstant()
            .toEpochMilli())
    }
}
