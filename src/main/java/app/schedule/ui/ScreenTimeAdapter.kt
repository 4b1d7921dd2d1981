/*
 * Lists preset screen time options plus one custom row and marks the row that matches
 * selectedMinutes. Each row click goes through ClickHandler kind 0, which either calls select with
 * a preset minute count or opens a TimePickerDialog whose result arrives through itemCallback.
 * select stores the minutes and redraws every row. When a fragment is attached, it also saves the
 * value through the schedule view model and records a status preference. enabled is set from
 * outside and decides whether rows respond to clicks.
 */
package app.schedule.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.actions.ListenerAdapter
import app.pin.ProviderDispatch
import com.sec.android.app.torverel.R
import java.util.stream.IntStream
import kotlinx.coroutines.launch
import profile.ui.BackgroundTaskCoroutine
import common.FragmentBridge
import analytics.AnalyticsHelper

/**
 * Adapter for the list of available screen time options.
 */
class ScreenTimeAdapter(
    val context: Context,
    val selectionModel: ScreenTimeFragment?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val scope by lazy(ProviderDispatch(7, this))

    /**
     * Currently selected screen time in minutes.
     */
    var selectedMinutes: Int = 0

    /**
     * ClickHandler passes this to TimePickerDialog as its OnTimeSetListener.
     */
    val itemCallback = ListenerAdapter(13, this)

    override fun getItemCount(): Int {
        return this.options.size
    }

    /**
     * the index is the position of the item, the value is the number of minutes the item
     * represents. -1 indicates this is the custom value.
     */
    val options: IntArray = context.getResources().getIntArray(R.array.everyday_selection_items)

    /**
     * Kept so that ClickHandler can avoid opening a second picker while this one is showing.
     */
    var timePickerDialog: TimePickerDialog? = null
    var enabled: Boolean = true

    init {
        // Stable ids are simply row positions, as getItemId returns; options is a val read once
        // from resources, so the rows keep their places.
        this.setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as EverydayViewHolder

        val title = viewHolder.titleView
        // falls back to the custom item when no preset matches
        var selectedIndex = IntStream.range(0, options.size)
            .filter { i: Int -> selectedMinutes == options[i] }
            .findFirst()
            .orElseGet { options.indexOf(-1) }

        // Example: with selectedMinutes 45 and no preset of 45, selectedIndex falls on the custom
        // row, so that row is checked and shows 45 minutes, formatted, as its description.
        val isSelected = (selectedIndex == position)

        viewHolder.itemView.setEnabled(enabled)
        viewHolder.radioButton.setChecked(isSelected)


        val value = options[position]
        var formattedTime: String?
        if (value == -1) {
            title.text = context.getString(R.string.custom)
            // Only a checked custom row shows the minutes; an unchecked one collapses to a single
            // line.
            if (isSelected) {
                formattedTime = FragmentBridge.formatMinutes(context, selectedMinutes, false)
                viewHolder.descriptionView.text = formattedTime
                viewHolder.setDescriptionVisible(View.VISIBLE)
            } else {
                viewHolder.setDescriptionVisible(View.GONE)
            }
        } else {
            formattedTime = FragmentBridge.formatMinutes(context, options[position], false)
            title.text = formattedTime
            viewHolder.setDescriptionVisible(View.GONE)
        }

        // A disabled list gets no click listener at all, on top of itemView being disabled.
        viewHolder.itemView.setOnClickListener((if (enabled) ClickHandler(position, this) else null))

        // The last row hides its divider.
        viewHolder.divider.setVisibility(if (position == options.size - 1) View.GONE else View.VISIBLE)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.list_item_screen_time_everyday, parent, false)
        return EverydayViewHolder(view)
    }

    fun select(minutes: Int) {
        // Selecting the current value again returns early, so no redraw, save or analytics happen.
        if (selectedMinutes == minutes) {
            return
        }

        selectedMinutes = minutes
        notifyDataSetChanged()

        selectionModel?.let { model ->
            val fragment = model as ScreenTimeFragment
            val viewModel = fragment.scheduleViewModel()
            // Saving runs as a BackgroundTaskCoroutine on the view model's scope and dispatcher,
            // so the click handler does not wait for it.
            viewModel.viewModelScope.launch(viewModel.dispatcher) { BackgroundTaskCoroutine(viewModel, minutes).run() }
            // The status value combines the minutes with whether offRadio is checked, so
            // getBinding must be non-null at this point.
            AnalyticsHelper.putStatusPref(
                fragment.getContext(), "status9303",
                ScreenTimeFragment.statusValue(minutes, (fragment.getBinding()!!.offRadio.isChecked()))
            )
        }
    }
}
