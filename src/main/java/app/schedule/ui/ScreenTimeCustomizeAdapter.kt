/*
 * Shows one row per weekday with a dropdown of daily screen time limits and a time picker for
 * other amounts. Rows are filled from days, a list of (day, minutes) pairs. Each binding attaches
 * listener objects built from the row position and this adapter. setDayLimit stores new minutes
 * and redraws the list. When a fragment listener is set, it also saves the limit through the
 * fragment's view model and records it for analytics.
 */
package app.schedule.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.util.Pair
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.screentime.ui.ScreenTimeSpinner
import analytics.AnalyticsHelper
import app.bitmap.DateProvider
import profile.ui.DismissListener
import common.FragmentBridge
import app.kidsmode.util.KidsModeUtils
import app.ui.launch.TaskContinuation
import app.runnable.AppInfoRunnable
import app.text.KidsUtils
import app.pin.ProviderDispatch
import java.time.DayOfWeek
import java.util.ArrayList
import java.util.stream.IntStream
import kotlinx.coroutines.launch
import android.view.View

class ScreenTimeCustomizeAdapter(val context: Context, val listener: ScreenTimeFragment?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Resource values for the dropdown entries, handed to every row's ScreenTimeSpinnerAdapter
     * together with dayOptions.
     */
    val selectionItems: IntArray = context.getResources().getIntArray(R.array.daily_screen_time_selection_items)

    /**
     * Built on first access by ProviderDispatch and shared by all rows. onBindViewHolder reads it
     * as the list of option labels.
     */
    val dayOptions: Lazy<*> = KidsModeUtils.createUnsafeLazy(ProviderDispatch(6, this))

    /**
     * Applied to each row and its spinner at bind time, and also decides whether the row's spoken
     * description mentions the dropdown. A change shows only after a rebind.
     */
    var enabled = true

    /**
     * Index i holds the pair shown in row i. Rows at or beyond its size get only the enabled state
     * and the divider.
     */
    var days = ArrayList<Pair<DayOfWeek?, Int?>?>()


    /**
     * Does nothing when the stored minutes already equal the new value; otherwise it swaps in a
     * new pair that keeps the day. days[position] must be non-null, and with a listener so must
     * its day, or the !! throws.
     */
    fun setDayLimit(position: Int, minutes: Int) {
        val second = days.get(position)!!.second
        if (second == null || second != minutes) {
            val first = days.get(position)!!.first
            days.set(position, Pair.create<DayOfWeek?, Int?>(first, minutes))
            // Redraws every row, not only the changed one.
            notifyDataSetChanged()
            if (listener != null) {
                val day = first!!
                val screenTimeFragment = listener as ScreenTimeFragment

                val viewModel = screenTimeFragment.getViewModel()
                // The save runs as a TaskContinuation on the view model's own scope and
                // dispatcher, so it outlives this call.
                viewModel.viewModelScope.launch(viewModel.dispatcher, block = TaskContinuation(viewModel, day, minutes))


                // Logs under the day's log name the value getLimitLogValue derives from the
                // minutes and the switch bar's checked state.
                AnalyticsHelper.putStatusPref(screenTimeFragment.context, screenTimeFragment.dayLogNames.get(day) as String?, ScreenTimeFragment.getLimitLogValue(minutes, screenTimeFragment.binding!!.switchBar.isChecked))
            }
        }
    }

    fun showGoalDialog(position: Int, screenTimeSpinner: ScreenTimeSpinner?) {
        val onTimeSetListener = TimeSetListener(position, this)
        // Splits the stored minutes into the picker's start time; for example, 150 minutes gives 2
        // hours and 30 minutes. A null stored value throws.
        val hours = (days.get(position)!!.second!! as Int).toInt() / 60
        val minutes = (days.get(position)!!.second!! as Int).toInt() % 60
        val timePickerDialog = TimePickerDialog(context, onTimeSetListener, hours, minutes)
        timePickerDialog.setTitle(R.string.set_custom_screen_time_goal)
        timePickerDialog.setOnDismissListener(DismissListener(1, this))
        timePickerDialog.setButton(-2, timePickerDialog.context.getString(R.string.header_button_cancel), DialogCancelListener(this, timePickerDialog))
        // The dialog is anchored to the spinner only when the caller passes one.
        if (screenTimeSpinner != null) {
            timePickerDialog.semSetAnchor(screenTimeSpinner)
            timePickerDialog.getWindow()?.setSoftInputMode(16)
        }
        timePickerDialog.show()
    }

    override fun getItemCount(): Int {
        // Always seven rows, one per weekday, whatever the size of days.
        return 7
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val hh = viewHolder as DayViewHolder
        val textView = hh.title
        hh.itemView.setEnabled(enabled)
        val screenTimeSpinner = hh.spinner
        screenTimeSpinner.setEnabled(enabled)
        // The last of the seven rows has no divider below it.
        hh.divider.setVisibility(if (i == 6) View.GONE else View.VISIBLE)
        if (i < days.size) {
            val first = days.get(i)!!.first
            val second = days.get(i)!!.second
            // Today's row uses a separate color for both the label and the spinner text.
            val orDefault = if (DateProvider.getCurrentDate().getDayOfWeek() == first) hh.todayTextColor else hh.textColor
            textView.setTextColor(orDefault)
            screenTimeSpinner.setTextColor(orDefault)
            textView.setText(KidsUtils.getShortDayName(first!!))
            val sb = StringBuilder()
            sb.append(KidsUtils.getShortDayName(first))
            // The dropdown hint is spoken only while rows are enabled.
            if (enabled) {
                sb.append(", ")
                sb.append(context.getString(R.string.talkback_dropdown_list))
            }
            textView.setContentDescription(sb.toString())
            screenTimeSpinner.setStateDescription(KidsUtils.getFullDayName(first) + ", " + context.getString(R.string.screen_time))
            val screenTimeSpinnerAdapter = ScreenTimeSpinnerAdapter(context, dayOptions.value as MutableList<String>, selectionItems)
            screenTimeSpinnerAdapter.setDropDownViewResource(androidx.biometric.R.layout.support_simple_spinner_dropdown_item)
            screenTimeSpinner.setAdapter(screenTimeSpinnerAdapter)
            screenTimeSpinner.setOnTouchListener(PageTouchListener(this, i))
            // Drops any item listener left from an earlier binding of this reused view before the
            // selection is set.
            screenTimeSpinner.setOnItemSelectedListener(null as AdapterView.OnItemSelectedListener?)
            val intValue = second!!
            // Picks the first menu index that IndexMatchPredicate matches to the stored minutes.
            // When none matches, it falls back to the index ValueSupplier gives.
            val orElseGet = IntStream.range(0, screenTimeSpinnerAdapter.menuItems.size).filter(IndexMatchPredicate(intValue, 1, screenTimeSpinnerAdapter)).findFirst().orElseGet(ValueSupplier(1, screenTimeSpinnerAdapter))
            screenTimeSpinner.setSelection(orElseGet, false)
            // When the chosen index equals the adapter's lazyMenu value, the spinner shows the
            // minutes as text. For example, 0 gives the no-limit string and 90 gives the formatted
            // duration of 90 minutes.
            if ((screenTimeSpinnerAdapter.lazyMenu.value as Number).toInt() == orElseGet) {
                screenTimeSpinner.setText(if (intValue == 0) context.getString(R.string.no_limit) else FragmentBridge.formatDuration(context, intValue, false))
            }
            screenTimeSpinner.postDelayed(AppInfoRunnable(10, hh), 100L)
            // Every bind sets fresh listeners that carry the row index, so callbacks refer to the
            // row as currently bound.
            screenTimeSpinner.setSelectionListener(SpinnerSelectionListener(i, hh, this, screenTimeSpinnerAdapter))
            screenTimeSpinner.setOnSameItemSelectionListener(SelectionHolder(i, hh, this, screenTimeSpinnerAdapter))
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_screen_time_daily, viewGroup, false)
        return DayViewHolder(view)
    }
}
