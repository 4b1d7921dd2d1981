/*
 * Routes five listener interfaces through one class. Each callback casts [first] and [second] to
 * the types it needs and forwards to them, so an instance works only for the callback its
 * constructor values were built for. Any other callback fails with ClassCastException. The PIN
 * callback submits to the setup fragment's view model, the date callback turns away future dates,
 * the number picker callback rewrites a spoken description, and [test] delegates to a split rule.
 */
package app.pin

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.view.WindowMetrics
import android.widget.Toast
import androidx.appcompat.view.ActionMode
import androidx.picker.app.SeslDatePickerDialog
import androidx.picker.widget.SeslDatePicker
import androidx.picker.widget.SeslNumberPicker
import androidx.window.embedding.SplitPairRule
import androidx.window.embedding.SplitPlaceholderRule
import java.util.function.Predicate
import app.dao.ActionHandler
import app.bitmap.DateProvider
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinInputView
import app.list.MenuItemClickListener
import playtime.PlaytimeOptions
import java.time.LocalDate

/**
 * Shared listener object; [first] and [second] hold the values each callback works on,
 * and [kind] selects which split rule [test] checks.
 */
class PinCallbackAdapter(
    val kind: Int,
    val first: Any,
    val second: Any
) : PinCompleteListener, Predicate<WindowMetrics>, SeslDatePickerDialog.OnDateSetListener,
    SeslNumberPicker.OnValueChangeListener, MenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // first must be an ActionMode.Callback and second its ActionMode. The click result is
        // whatever onActionItemClicked returns.
        val handler = first as ActionMode.Callback
        val actionMode = second as ActionMode
        return handler.onActionItemClicked(actionMode, menuItem)
    }

    override fun onPinEntered() {
        val fragment = first as PinSetupFragment
        val input = second as PinInputView
        // Digits are joined with no separator, so ["1","2","3","4"] becomes "1234". The fragment's
        // hint flag is read at this moment.
        fragment.viewModel.submitInput(input.pinCode.joinToString(""), fragment.shouldShowHint)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onDateSet(picker: SeslDatePicker, year: Int, month: Int, day: Int) {
        val context = first as Context
        val onDateSelected = second as (LocalDate) -> Unit
        // The picker's month is zero-based, so picker month 0 with day 15 becomes January 15.
        val date = LocalDate.of(year, month + 1, day)
        // isAfter is strict, so today is accepted. A later date only shows the warning, and the
        // callback is not called.
        if (date.isAfter(DateProvider.today())) {
            Toast.makeText(context, R.string.birthday_date_warning, Toast.LENGTH_LONG).show()
            return
        }
        onDateSelected(date)
    }

    override fun onValueChange(picker: SeslNumberPicker, oldVal: Int, newVal: Int) {
        val view = first as View
        val context = second as Context
        val value = picker.value
        val minuteValues = PlaytimeOptions.MINUTES
        // This reads picker.value rather than newVal. Values outside 0 to 35 fall back to the
        // first MINUTES entry.
        val minutes = if (value >= 0 && value < 36) minuteValues[value] else minuteValues[0]
        // minutes is both the plural quantity and the format argument, so 1 picks the singular
        // form.
        view.contentDescription = StringBuilder()
            .append(
                context.resources
                    .getQuantityString(R.plurals.talk_back_playtime_text_minute, minutes, minutes)
            ).append(", ")
            .append(context.getString(R.string.talkback_editbox)).append(", ")
            .append(context.getString(R.string.talkback_swipe_up_or_down))
    }

    override fun test(value: WindowMetrics): Boolean =
        when (kind) {
            // kind 1 checks a SplitPlaceholderRule. Every other kind casts first to SplitPairRule.
            1 -> (first as SplitPlaceholderRule).checkParentMetrics(value)
            else -> (first as SplitPairRule).checkParentMetrics(value)
        }

}
