/*
 * Shows BedTime entries as rows in a selectable list and deletes the selected ones from the
 * action-mode menu. When action mode is active, each row shows a checkbox and a selection
 * highlight and hides its on/off switch. Outside action mode, the switch is shown and bound to a
 * BedtimeSwitchListener for that position. Deletion gathers the ids of the selected rows and hands
 * them to the fragment's view model repository, which runs on a background coroutine. On 12-hour
 * clocks, binding also rewires the constraints of the time and AM/PM labels so the AM/PM marker
 * sits on the side the picker utility reports.
 */
package app.sleeptime

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.picker.util.SeslSleepTimePickerUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ItemSwitchBaseBinding
import app.kids.ui.SelectableAdapter
import app.usage3.BedTime
import analytics.AnalyticsHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import kotlinx.coroutines.launch
import app.text.KidsUtils.getRepeatDaysText

/**
 * The activity is force-unwrapped when passed to the base class, so constructing the adapter with
 * a null activity throws.
 */
class BedtimeAdapter(
    activity: FragmentActivity?,
    bottomNavigationView: BottomNavigationView?,
    private val changeListener: SelectionCallback,
    private val owner: ViewStateAware
) : SelectableAdapter(activity!!, R.menu.action_mode_delete, "Page218", bottomNavigationView, false) {
    /**
     * Created once from the activity and reused by every onCreateViewHolder call.
     */
    private val inflater = LayoutInflater.from(activity);

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        // Selected positions are mapped to item ids; mapNotNull drops positions whose item is
        // null.
        val selectedIds = getSelectedItems().mapNotNull {
            (getItem(it) as BedTime?)?.id
        }.toList()
        // With nothing to delete, doneClicked is reset to 0, the action mode stays open and
        // nothing reaches the repository.
        if (selectedIds.isEmpty()) {
            doneClicked = 0
        }
        else {
            // The owner must be a BedtimeFragment, or this cast throws.
            val fragment = owner as BedtimeFragment
            AnalyticsHelper.insertLogWithDefaults(12, "Page218", "event2715", null)
            val viewModel = fragment.torveRelViewModel
            // The delete runs on the view model's dispatcher inside viewModelScope, so it is not
            // tied to the action mode that is finished right after.
            viewModel.viewModelScope.launch(viewModel.dispatcher) {
                viewModel.repository.deleteBedTimes(selectedIds)
            }
            // The action mode is finished at once, without waiting for the delete coroutine.
            fragment.selectionViewModel.actionMode?.finish()
        }
        // Both branches report the click as handled.
        return true
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BedtimeViewHolder
        // The background is applied before the null check, so a position with no item is still
        // styled.
        applyItemBackground(holder, position)
        // A null item ends binding here, and the row keeps whatever the holder last showed.
        val item = getItem(position) as BedTime? ?: return
        val actionMode = isActionModeActive
        val checked = selectedPositions.get(position)
        val binding = holder.binding
        binding.setModel(item)
        val context = holder.itemView.context
        val model = item.toModel()
        val resources = holder.resources
        // The result is the title and a comma (only when a title exists), then the start-to-end
        // string, a space and the repeat-days text; with an empty title it starts directly with
        // the time range.
        val text = StringBuilder().apply {
            if (model.title.isNotEmpty()) {
                append(model.title)
                append(", ")
            }
            append(resources.getString(R.string.from_p1ss_to_p2ss,
                com.bumptech.glide.c.x(model.startTime, context),
                com.bumptech.glide.c.x(model.endTime, context))).
                append(" "). append(getRepeatDaysText(model, resources, true))
        }.toString()
        // The on/off state and the edit hint are added only to the row's description; the switch
        // reuses the shorter text below.
        binding.root.contentDescription = text + ", " + (if (item.enable) {
            resources.getString(R.string.talkback_on)
        }
        else {
            resources.getString(R.string.header_button_off)
        }) + " " + resources.getString(R.string.talkback_double_tap_to_edit)
        val check = binding.checkBox
        if (actionMode) {
            check.visibility = View.VISIBLE
            check.isChecked = checked
        }
        else {
            check.visibility = View.GONE
        }
        val switch = binding.switchView
        if (actionMode) {
            switch.visibility = View.GONE
        }
        else {
            switch.visibility = View.VISIBLE
            // The old listener is removed before isChecked is set, so updating a recycled switch
            // does not fire a toggle for its previous position.
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = item.enable
            switch.setOnCheckedChangeListener(BedtimeSwitchListener(holder, position))
            switch.contentDescription = text
        }
        // The highlight colour applies only to a checked row in action mode; every other row gets
        // a transparent background.
        binding.bottomLayout.setBackgroundColor(if (actionMode && checked)
            holder.itemView.getContext().getColor(R.color
            .winset_list_selected_background_color)
        else
            android.graphics.Color.TRANSPARENT)
        val context1 = binding.getRoot().getContext()
        // Only 12-hour clocks change the label constraints; 24-hour binding leaves the layout
        // params untouched.
        if (!DateFormat.is24HourFormat(context1)) {
            val detailBinding = binding.headerBinding
            // When isLeftAmPm is true, the start row reads icon, AM/PM, time, and the end row
            // reads AM/PM, time. Otherwise the start row reads icon, time, AM/PM, and the end row
            // reads time, AM/PM.
            val isLeftAmPm = SeslSleepTimePickerUtil.isLeftAmPm()
            val endAmPmMargin = holder.endAmPmMargin
            val iconMargin = holder.iconMargin
            val startAmPmMargin = holder.startAmPmMargin
            val lp = detailBinding.startTimeText.getLayoutParams() as ConstraintLayout.LayoutParams
            lp.startToEnd =
                if (isLeftAmPm) R.id.bedtime_start_time_am_pm_text else R.id.bedtime_start_time_icon
            lp.setMarginStart(if (isLeftAmPm) startAmPmMargin else iconMargin)
            val lpt = detailBinding.startAmPmText.getLayoutParams() as ConstraintLayout.LayoutParams
            lpt.startToEnd =
                if (isLeftAmPm) R.id.bedtime_start_time_icon else R.id.bedtime_start_time_text
            lpt.setMarginStart(if (isLeftAmPm) iconMargin else startAmPmMargin)
            val lp2 = detailBinding.endTimeText.getLayoutParams() as ConstraintLayout.LayoutParams
            // Each end label gets exactly one start anchor, and the other is set to UNSET so a
            // constraint from an earlier binding cannot conflict.
            lp2.startToStart =
                if (isLeftAmPm) ConstraintLayout.LayoutParams.UNSET else ConstraintLayout.LayoutParams.PARENT_ID
            lp2.startToEnd =
                if (isLeftAmPm) R.id.bedtime_end_time_am_pm_text else ConstraintLayout.LayoutParams.UNSET
            lp2.setMarginStart(if (isLeftAmPm) endAmPmMargin else 0)
            val lp3 = detailBinding.endAmPmText.getLayoutParams() as ConstraintLayout.LayoutParams
            lp3.startToStart =
                if (isLeftAmPm) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
            lp3.startToEnd =
                if (isLeftAmPm) ConstraintLayout.LayoutParams.UNSET else R.id.bedtime_end_time_text
            lp3.setMarginStart(if (isLeftAmPm) 0 else endAmPmMargin)
            return
        }
    }

    /**
     * The adapter's changeListener is passed to each holder, where BedtimeSwitchListener later
     * casts it to the fragment.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSwitchBaseBinding.inflate(inflater, parent, false)
        return BedtimeViewHolder(binding, changeListener)
    }

}
