package app.sleeptime

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.picker.widget.SeslTimePicker
import app.actions.ListenerAdapter
import com.sec.android.app.torverel.R
import java.time.LocalTime

/**
 * Picks the start and the end of a bedtime: a tab for each end above one time picker. The tab of
 * [SleepTimeTarget] is selected first; OK hands both times to the fragment.
 */
class BedTimePickerDialog(
    @JvmField val fragment: EditBedTimeFragment,
    target: SleepTimeTarget,
) : AlertDialog(fragment.requireContext()), DialogInterface.OnClickListener {

    /** The two times being picked and the end that the picker edits now. */
    class PickerData(start: LocalTime, end: LocalTime) {
        @JvmField var selectedTime: SleepTimeTarget? = null
        @JvmField var startHour: Int = start.hour
        @JvmField var startMinute: Int = start.minute
        @JvmField var endHour: Int = end.hour
        @JvmField var endMinute: Int = end.minute
    }

    /** The dialog's views: the tabs of the two ends and the picker in [includedLayout]. */
    class Views(@JvmField val startTab: Button, @JvmField val endTab: Button, @JvmField val includedLayout: SeslTimePicker)

    @JvmField
    val pickerData = PickerData(fragment.bedTimeModel.startTime, fragment.bedTimeModel.endTime)

    @JvmField
    val binding: Views

    init {
        val context = fragment.requireContext()
        binding = Views(Button(context), Button(context), SeslTimePicker(context))
        val tabs = LinearLayout(context)
        tabs.addView(binding.startTab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        tabs.addView(binding.endTab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.addView(tabs)
        content.addView(binding.includedLayout)
        setView(content)
        binding.startTab.setOnClickListener(PhaseClickListener(this, 0))
        binding.endTab.setOnClickListener(PhaseClickListener(this, 1))
        val listener = ListenerAdapter(0, this)
        binding.includedLayout.setOnTimeChangedListener { _, hour, minute -> listener.onTimeChanged(binding.includedLayout, hour, minute) }
        setButton(BUTTON_POSITIVE, context.getString(R.string.header_button_ok), this)
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this)
        // The tab of the chosen end is selected as if it had been tapped.
        (if (target == SleepTimeTarget.START) binding.startTab else binding.endTab).callOnClick()
        refreshTime(false)
    }

    /** Marks the tab of the end being edited. */
    fun updateSelectedTarget(target: SleepTimeTarget) {
        binding.startTab.isSelected = target == SleepTimeTarget.START
        binding.endTab.isSelected = target == SleepTimeTarget.END
    }

    /** Shows a time in the picker. */
    fun setPickerTime(hour: Int, minute: Int) {
        binding.includedLayout.hour = hour
        binding.includedLayout.minute = minute
    }

    /** Writes both times on their tabs; [changed] says whether the picker has just changed one. */
    fun refreshTime(changed: Boolean) {
        binding.startTab.text = LocalTime.of(pickerData.startHour, pickerData.startMinute).toString()
        binding.endTab.text = LocalTime.of(pickerData.endHour, pickerData.endMinute).toString()
        if (changed) {
            getButton(BUTTON_POSITIVE)?.isEnabled = true
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == BUTTON_POSITIVE) {
            fragment.setTime(SleepTimeTarget.START, LocalTime.of(pickerData.startHour, pickerData.startMinute))
            fragment.setTime(SleepTimeTarget.END, LocalTime.of(pickerData.endHour, pickerData.endMinute))
        }
    }
}
