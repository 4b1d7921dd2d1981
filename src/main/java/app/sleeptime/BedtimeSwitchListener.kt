/*
 * Reacts to a bedtime row's switch being toggled. The row's position is fixed when the listener is
 * bound, the item is fetched through the fragment's selection view model, and its preset is found
 * in presetItems by bedTimeId. Turning a switch on saves the preset as enabled only if its
 * enabledDays share no day with currentScheduleDays; otherwise a long toast is shown with a
 * ToastHiddenCallback attached. Turning a switch off saves the preset as disabled, and saves run
 * on the view model's dispatcher.
 */
package app.sleeptime

import android.widget.CompoundButton
import android.widget.Toast
import analytics.AnalyticsHelper
import androidx.lifecycle.viewModelScope
import app.usage3.BedTime
import com.sec.android.app.torverel.R
import kotlinx.coroutines.launch
import java.util.Locale

class BedtimeSwitchListener(
    private val holder: BedtimeViewHolder,
    private val position: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The holder's changeListener must be a BedtimeFragment, or this cast throws.
        val fragment = holder.changeListener as BedtimeFragment
        // The event is logged before the item lookup, so toggles on a missing item are logged too.
        AnalyticsHelper.logScreenEvent(if (isChecked) 1L else 0L, "Page261", "event2712")
        // With no item at this position, the toggle ends without any change.
        val item = fragment.selectionViewModel.getItem(position) as BedTime? ?: return
        val itemId = item.id
        if (isChecked) {
            val viewModel = fragment.torveRelViewModel
            val presetItem = viewModel.presetItems.firstOrNull { it.bedTimeId == itemId }
            // Without a matching bedtime the switch cannot be turned on; tell the user which days clash
            val preset = presetItem ?: run {
                val context = fragment.context
                val resource = fragment.resources
                val viewModel = fragment.torveRelViewModel
                val preset = viewModel.presetItems.firstOrNull { it.bedTimeId == itemId }
                val diffDays = preset?.let {
                    viewModel.currentScheduleDays.intersect(it.enabledDays).toList()
                } ?: emptyList()
                // Under a Japanese locale, the separator string is used as is; other locales get a
                // space appended to it.
                val separator = fragment.getString(R.string.comma_for_japanese).let {
                    if (Locale.getDefault().language == "ja") it else "${it} "
                }
                val daysText = diffDays.joinToString(separator) {
                    it.toString()
                }
                val message = resource.getString(R.string.bedtime_already_set_for, daysText)
                val toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
                toast.addCallback(ToastHiddenCallback(fragment, position))
                toast.show()
                return
            }
            val viewModel0 = viewModel
            val schedule = viewModel.currentScheduleDays
            // For example, if the schedule holds days A and B and the preset holds C, the
            // intersection is empty and the preset is enabled. If the preset holds B and C, the
            // result is {B} and the toast is shown instead.
            val days = schedule.intersect(preset.enabledDays)
            if (days.isEmpty()) {
                // The flag is set on the in-memory preset before the save is launched, so the list
                // object changes even if the save does not finish.
                preset.enabled = true
                val viewModel = viewModel0
                viewModel.viewModelScope.launch(viewModel.dispatcher) {
                    viewModel.repository.saveBedTime(preset)
                }
            }
            else {
                // The bedtime's days overlap days already in use
                val context = fragment.context
                val resource = fragment.resources
                val viewModel = fragment.torveRelViewModel
                // The same lookup as above, so here preset matches and diffDays holds the same
                // overlapping days.
                val preset = viewModel.presetItems.firstOrNull { it.bedTimeId == itemId }
                val diffDays = preset?.let {
                    viewModel.currentScheduleDays.intersect(it.enabledDays).toList()
                } ?: emptyList()
                val separator = fragment.getString(R.string.comma_for_japanese).let {
                    if (Locale.getDefault().language == "ja") it else "${it} "
                }
                val daysText = diffDays.joinToString(separator) {
                    it.toString()
                }
                val message = resource.getString(R.string.bedtime_already_set_for, daysText)
                val toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
                toast.addCallback(ToastHiddenCallback(fragment, position))
                toast.show()
            }
            return
        }
        else {
            // Turning a switch off does no overlap check.
            val viewModel0 = fragment.torveRelViewModel
            val preset = viewModel0.presetItems.firstOrNull { it.bedTimeId == itemId }
            preset?.let {
                it.enabled = false
                val viewModel = viewModel0
                viewModel.viewModelScope.launch(viewModel.dispatcher) {
                    viewModel.repository.saveBedTime(it)
                }
                return
            }
            // Without a matching preset, turning the switch off saves nothing.
            return
        }
    }
}
