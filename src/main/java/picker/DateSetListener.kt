package picker

import androidx.picker.widget.SeslDatePicker

/** Receives the date picked in a date picker dialog; the month counts from 0. */
fun interface DateSetListener {
    fun onDateSet(view: SeslDatePicker, year: Int, month: Int, dayOfMonth: Int)
}
