/*
 * Handles a day-of-week toggle: it enables or disables that day on the bed time model, logs the
 * repeat days, and asks the activity to rebuild its options menu. Nothing happens when the binding
 * has no item callback.
 */
package schedule

import analytics.AnalyticsHelper
import android.widget.CompoundButton
import app.databinding2.DayOfWeekToggleBinding

class DayOfWeekCheckListener(val host: DayOfWeekToggleBinding) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        val day = host.dayOfWeek
        host.itemCallback?.let { holder ->
            val presenter = holder.presenter
            presenter.bedTimeModel.setDayEnabled(day, isChecked)
            AnalyticsHelper.insertLogWithDefaults(8, "Page260", "event2722", presenter.repeatDays.toString())
            presenter.activity?.let { activity -> activity.invalidateOptionsMenu() }
        }
    }
}
