/*
 * Reacts to each emitted TimeLimitModel by updating the screen time fragment for its repeat mode.
 * It records the new mode and syncs the binding's checked state. It then fills the matching
 * adapter: the everyday adapter gets a minute total, the day-of-week adapter gets seven per-day
 * limits, and either one takes enabled from the switch bar. The recycler view's adapter is
 * swapped, with a delayed transition, only when the mode differs from the previous one; otherwise
 * the current adapter just refreshes in place.
 */
package app.schedule.ui

import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import java.time.DayOfWeek
import java.time.temporal.WeekFields
import java.util.Locale
import garririo.domain.model.RepeatMode
import garririo.domain.model.TimeLimitModel

class ModeChangeCollector(val fragment: ScreenTimeFragment) :
    suspend (TimeLimitModel) -> Unit {
    override suspend fun invoke(model: TimeLimitModel) {
        var animate = false
        val oldMode = fragment.repeatMode
        val newMode = model.mode
        if (oldMode != newMode) {
            animate = true
        }
        fragment.repeatMode = newMode
        fragment.getBinding()!!.setChecked(fragment.repeatMode == RepeatMode.EVERYDAY)
        // Read after setChecked, so each adapter's enabled state follows the switch bar.
        val checked = fragment.getBinding()!!.switchBar.isChecked()

        val adapter: RecyclerView.Adapter<*>? = when (fragment.repeatMode) {
            RepeatMode.EVERYDAY -> fragment.everydayAdapter.value.also {
                it!!.enabled = checked
                val minutes = fragment.pendingMinutes
                // A pendingMinutes value other than -1 takes precedence over the model's daily
                // limit and is used only once, because it is reset to -1.
                if (minutes != -1) {
                    it.selectedMinutes = minutes
                    it.notifyDataSetChanged()
                    fragment.pendingMinutes = -1
                } else {
                    it.selectedMinutes = model.dailyLimit.toMinutes().toInt()
                    it.notifyDataSetChanged()
                }
            }

            RepeatMode.DAY_OF_WEEK -> fragment.customizeAdapter.value.also {
                it!!.enabled = checked

                val days = ArrayList<androidx.core.util.Pair<DayOfWeek?, Int?>?>()

                // Starts at the locale's first day of the week and walks seven days, wrapping
                // through DayOfWeek.plus; e.g. a locale that starts on Monday gives Monday through
                // Sunday, each paired with its limit in minutes.
                var day = WeekFields.of(Locale.getDefault()).firstDayOfWeek
                for (i in 0..<7) {
                    val pair = Pair.create(
                        day,
                        model.getLimitFor(day).toMinutes().toInt()
                    )
                    days.add(pair)
                    day = day!!.plus(1)
                }

                it.days = days

                it.notifyDataSetChanged()
            }

            else -> null
        }

        // For any other mode, adapter is null, so switching to such a mode leaves the list with no
        // adapter.
        if (animate) {
            TransitionManager.beginDelayedTransition(
                fragment.getBinding()!!.recyclerView,
                fragment.transition
            )
            fragment.getBinding()!!.recyclerView.adapter = adapter
        }
    }
}
