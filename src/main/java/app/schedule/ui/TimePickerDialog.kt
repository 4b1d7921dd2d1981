/*
 * Wraps a 24-hour SeslTimePickerDialog that only accepts durations of 5 to 480 minutes inclusive.
 * The positive button is enabled or disabled as the time changes, starting from the initial hour
 * and minute. onClick checks the range again before calling the listener. On either button the
 * soft keyboard is hidden first; the dialog is then dismissed on positive or cancelled on
 * negative.
 */
package app.schedule.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Range
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.picker.app.SeslTimePickerDialog
import androidx.picker.widget.SeslTimePicker
import com.sec.android.app.torverel.R

class TimePickerDialog(
    context: Context,
    onTimeSetListener: SeslTimePickerDialog.OnTimeSetListener?,
    hour: Int,
    minute: Int
) : SeslTimePickerDialog(context, onTimeSetListener, hour, minute, true) {
    /**
     * hour and minute keep only the initial values, which onCreate uses once to set the button
     * state.
     */
    val hour: Int
    val minute: Int
    val listener: SeslTimePickerDialog.OnTimeSetListener?
    var picker: SeslTimePicker? = null

    init {
        this.listener = onTimeSetListener
        this.hour = hour
        this.minute = minute
    }

    fun hideKeyboard() {
        val imm =
            getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow()?.getDecorView()?.getWindowToken(), 0)
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // BUTTON_NEGATIVE cancels; any other button than BUTTON_POSITIVE is ignored.
        if (which != DialogInterface.BUTTON_NEGATIVE) {
            if (which != DialogInterface.BUTTON_POSITIVE) {
                return
            }
            if (picker != null) {
                picker!!.clearFocus()
                // Example: 1 hour 35 gives 95 minutes, which is in range and reaches the listener;
                // 0:03 gives 3, which only shows the invalid time toast.
                val totalMinutes = picker!!.hour * 60 + picker!!.minute
                if (Range.create<Int?>(5, 480).contains(totalMinutes)) {
                    if (listener != null) {
                        listener.onTimeSet(picker, picker!!.hour, picker!!.minute)
                    }
                } else {
                    Toast.makeText(getContext(), R.string.invalid_time, Toast.LENGTH_SHORT).show()
                }
            }
            // The dialog closes after a positive tap even when the value was rejected.
            hideKeyboard()
            dismiss()
            return
        }
        hideKeyboard()
        cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // picker stays null until onCreate runs; until then onClick skips both the range check and
        // the listener.
        this.picker = findViewById<SeslTimePicker?>(R.id.timePicker)
        // -1 is DialogInterface.BUTTON_POSITIVE.
        val button = getButton(-1)
        if (button != null) {
            button.setEnabled(Range.create<Int?>(5, 480).contains(hour * 60 + minute))
        }
    }

    override fun onTimeChanged(view: SeslTimePicker, hourOfDay: Int, minute: Int) {
        // The range is checked again on every change; e.g. moving from 8:00 to 8:01 gives 481
        // minutes and disables the positive button.
        super.onTimeChanged(view, hourOfDay, minute)
        val button = getButton(-1)
        if (button != null) {
            button.setEnabled(Range.create<Int?>(5, 480).contains(hourOfDay * 60 + minute))
        }
    }
}
