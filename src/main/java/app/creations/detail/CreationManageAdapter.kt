/*
 * Lays out creations in a grid with a date header placed before each run of items from the same
 * day, and supports selection and bulk delete in action mode. setItems rebuilds two position-keyed
 * maps, dateKeys and dateCounts, from the item list. getItemCount, getItemViewType,
 * toCreationIndex and onBindViewHolder all rely on those maps, so they must be rebuilt whenever
 * the list changes. Selections are keyed by adapter position, and onConfirmDelete turns them into
 * media paths before asking for confirmation.
 */
package app.creations.detail

import android.graphics.Color
import android.text.format.DateUtils
import android.util.SparseIntArray
import android.util.SparseLongArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import com.sec.garririo.domain.dto.CreationModel
import analytics.AnalyticsHelper
import app.bitmap.AccessibilityUtils
import app.bitmap.DateProvider
import app.dialog.DialogClickListener as DialogButtonListener
import app.kids.ui.ActionCallbacks
import app.kids.ui.SelectableAdapter
import app.kids.ui.SelectableViewHolder
import app.media.MediaPath
import app.media2.ProfileImageLoader
import app.schedule.ui.ClickHandler
import app.ui.callbacks.DialogDismissListener
import profile.ui.DismissListener
import java.lang.ref.WeakReference
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

class CreationManageAdapter(activity : FragmentActivity, bottomNav : BottomNavigationView)
    : SelectableAdapter(activity, R.menu.action_mode_delete, "Page207", bottomNav, true), ActionCallbacks {

    private val activityRef = WeakReference(activity)
    /**
     * Maps the adapter position of each header to the start of its day in epoch millis, in the
     * device time zone.
     */
    private val dateKeys = SparseLongArray()
    /**
     * Maps each header position to the number of creations that follow it under that header.
     */
    val dateCounts = SparseIntArray()
    var manageFragment : CreationFragment? = null
    var deleteDialog : AlertDialog? = null
    private val thumbnailLoader = ProfileImageLoader.getInstance()

    init {
        actionDoneListener = this
    }

    override fun getItemCount() : Int {
        // Creations plus one row per header. For example, days A, A, B give 3 items and 2 headers,
        // so 5 rows.
        return items.size + dateKeys.size()
    }

    override fun setItems(list: List<*>) {
        items = ArrayList(list)
        dateKeys.clear()
        dateCounts.clear()
        if (items.isNotEmpty()) {
            // Only adjacent items are compared, so the list must be ordered by date; a day split
            // across the list would get more than one header.
            var dateLimit = ((items[0] as CreationModel).date.toLong())
                .toZonedDateTimeMillis().truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli()
            var headerPosition = 0
            dateKeys.append(0, dateLimit)
            dateCounts.append(0, 1)
            for (i in 1..items.lastIndex) {
                val d = (items[i] as CreationModel).date.toLong()
                val nextDate = (d).toZonedDateTimeMillis().truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli()
                if (dateLimit != nextDate) {
                    dateLimit = nextDate
                    // Before the append, dateKeys.size() is the number of headers already placed
                    // ahead of item i. With days A, A, B, the header for B lands at 2 + 1 = 3, and
                    // B's item lands at 4.
                    headerPosition = i + dateKeys.size()
                    dateKeys.append(headerPosition, dateLimit)
                    dateCounts.append(headerPosition, 1)
                } else {
                    // The day is unchanged, so the current header's count grows by one.
                    dateCounts.put(headerPosition, dateCounts.get(headerPosition) + 1)
                }
            }
        }
        notifyDataSetChanged()
    }

    // Maps an adapter position to the index in the creation list by skipping the date headers before it
    fun toCreationIndex(index: Int) : Int {
        var offset = index
        // Scans headers from last to first for the last header before the position, then subtracts
        // that header and every earlier one. With headers at 0 and 3, position 4 gives 4 - 1 - 1 =
        // 2, and position 1 gives 1 - 0 - 1 = 0.
        for (i in dateKeys.size() - 1 downTo 0) {
            offset = index - i - 1
            if (index > dateKeys.keyAt(i)) {
                break
            }
        }
        return offset
    }

    override fun getItemViewType(position: Int): Int {
        // A position with no entry in dateKeys returns the 2L default, so type 1 means a header
        // and type 2 means a creation.
        return if (dateKeys.get(position, 2L) != 2L) {
            1
        } else {
            2
        }
    }

    override fun isAllSelected(): Boolean {
        // Compares against the creations only, since headers are never selected.
        return selectedCount == items.size
    }

    override fun selectAll() {
        AnalyticsHelper.insertLogWithDefaults(12, "Page207", "event2028", null)
        // Walks every adapter position and skips headers, so selection keys stay adapter
        // positions.
        for (i in 0 until itemCount) {
            if (getItemViewType(i) == 2) {
                setItemSelected(i, true)
            }
        }
    }

    override fun deselectAll() {
        AnalyticsHelper.insertLogWithDefaults(12, "Page207", "event2028", null)
        for (i in 0 until itemCount) {
            if (getItemViewType(i) == 2) {
                setItemSelected(i, false)
            }
        }
    }

    override fun applyItemBackground(vh: SelectableViewHolder, position: Int) {
        throw NullPointerException()
    }

    override fun onConfirmDelete() {
        AnalyticsHelper.insertLogWithDefaults(12, "Page207", "event2030", null)
        val paths = mutableListOf<MediaPath>()
        // Only entries still marked true are collected, and each key is converted to a list index
        // before the item is read.
        for (i in 0 until selectedPositions.size()) {
            if (selectedPositions.valueAt(i)) {
                // A fresh MediaPath is built from the creation's display name, relative path and
                // volume.
                items[toCreationIndex(selectedPositions.keyAt(i))].let { paths.add((it as CreationModel).mediaPath.let { p -> MediaPath(p.displayName, p.relative, p.volume) }) }
            }
        }

        // With nothing selected, no dialog is shown.
        if (paths.isEmpty()) {
            doneClicked = 0
        } else {
            // Any earlier dialog is closed so that only one confirmation is shown at a time.
            deleteDialog?.dismiss()
            // The activity is held weakly; if it is gone, no dialog appears.
            activityRef.get()?.let { a ->
                deleteDialog = AlertDialog.Builder(a).setMessage(a.resources.getQuantityString(R.plurals.plural_delete_items, paths.size, paths.size))
                    .setPositiveButton(R.string.header_button_delete, DialogButtonListener(2, this, paths))
                    .setNegativeButton(R.string.header_button_cancel, DialogDismissListener(7, this))
                    .setOnDismissListener(DismissListener(4, this)).show()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SelectableViewHolder
        val selected = selectedPositions
        if (holder is CreationHeaderHolder) {
            holder.headerTitle.let { t ->
                activityRef.get()?.let { context ->
                    t.text = if (DateProvider.getCurrentDate().isEqual(DateProvider.getClockInstance().toLocalDateTime(dateKeys.get(position)).toLocalDate())) {
                        context.getString(R.string.today)
                    } else {
                        DateUtils.formatDateTime(activityRef.get(), dateKeys.get(position), DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_DATE)
                    }
                }
            }
            val cb = holder.headerCheckbox
            if (isActionModeActive) {
                var allSelected = true
                // The header is checked only when every item in its run, positions position+1 to
                // position+count, is selected; a header at 3 with count 1 checks only position 4.
                for (i in 1..dateCounts.get(position)) {
                    if (!selected.get(position + i)) {
                        allSelected = false
                        break
                    }
                }
                cb.isChecked = allSelected
                cb.visibility = View.VISIBLE
            } else {
                cb.visibility = View.GONE
                cb.isChecked = false
            }
            // Skips the checkbox animation, so recycled rows show their state at once.
            cb.jumpDrawablesToCurrentState()
            holder.headerContainer.setOnClickListener(ClickHandler(position, 2, this))
        } else if (holder is CreationViewHolder2) {
            if (items.isNotEmpty()) {
                // Converts the grid position to a list index, skipping the headers before it.
                val item = (items[toCreationIndex(position)] as CreationModel)
                val itemType = item.type
                val labelTemplate = AccessibilityUtils.formatMediaDescription(itemType, item.date)
                val playIcon = holder.selectIcon
                val cb = holder.checkBox
                playIcon.visibility = if (itemType == "video") View.VISIBLE else View.GONE
                if (isActionModeActive) {
                    cb.isChecked = selected.get(position)
                    cb.visibility = View.VISIBLE
                } else {
                    cb.visibility = View.GONE
                    cb.isChecked = false
                }
                cb.jumpDrawablesToCurrentState()
                // In action mode the accessibility label also states whether the item is checked.
                holder.itemView.contentDescription = if (isActionModeActive) {
                    AccessibilityUtils.checkboxDescription(labelTemplate, selected.get(position))
                } else {
                    labelTemplate
                }
                val thumb = holder.thumbnail
                @ColorInt var selectedColor = Color.TRANSPARENT
                // Checked thumbnails get the selection tint; everything else gets a transparent
                // filter, which clears any tint left on a reused holder.
                if (cb.isChecked) {
                    selectedColor = activityRef.get()?.resources?.getColor(R.color.winset_checkbox_selection_color, null)?:Color.TRANSPARENT
                }
                thumb.setColorFilter(selectedColor)

                thumbnailLoader.load(item, thumb)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 is a header; every other type inflates a creation cell and caches its three
        // child views.
        return if (viewType == 1) {
            CreationHeaderHolder(parent)
        } else {
            val root = LayoutInflater.from(parent.context).inflate(R.layout.creation_item, parent, false)
            CreationViewHolder2(root).apply {
                this.thumbnail = this.itemView.findViewById(R.id.thumbnail)
                this.selectIcon = this.itemView.findViewById(R.id.play_img)
                this.checkBox = this.itemView.findViewById(R.id.creation_item_checkbox)
            }
        }
    }
}

/** Epoch millis as a date-time in the device's time zone. */
private fun Long.toZonedDateTimeMillis(): ZonedDateTime = Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault())
