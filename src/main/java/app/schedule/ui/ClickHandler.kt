/*
 * Routes one click listener to one of four owners, chosen by kind, and casts owner to match. Kind
 * 0 handles a tap on a screen time option row. Kind 1 jumps a view flipper to a page, and kind 2
 * toggles selection of a dated group while action mode is on. Any other kind appends an empty page
 * to a pager. Because the cast happens on click, a handler built with an owner that does not match
 * its kind fails with a ClassCastException only when tapped. Depending on kind, position is the
 * adapter row, the flipper child, the group header row or the pager page.
 */
package app.schedule.ui

import android.view.View
import app.creations.detail.CreationManageAdapter
import analytics.AnalyticsHelper
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.home.ui.PageEditor
import com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.ValuePageActivity
import android.content.DialogInterface

class ClickHandler(
    val position: Int,
    val kind: Int,
    val owner: Any
) : View.OnClickListener {
    /**
     * ScreenTimeAdapter.onBindViewHolder uses this constructor, so every option row click lands in
     * branch 0.
     */
    constructor(position: Int, owner: ScreenTimeAdapter) : this(position, 0, owner)

    override fun onClick(view: View) {
        when (kind) {
            0 -> (owner as ScreenTimeAdapter).let { adapter ->
                val position = position
                // Logged before the branch, so both preset and custom taps are recorded; the label
                // is one-based, e.g. position 2 logs "3".
                AnalyticsHelper.insertLogWithDefaults(8, "Page247", "event2622", (position + 1).toString())
                // options holds minutes per row, with -1 for the custom row, so despite its name
                // index is a minute count that is passed on to select.
                val index = adapter.options[position]
                if (index == -1) {
                    val timePickerDialog = adapter.timePickerDialog
                    // No second picker opens while the previous one is still showing, which
                    // absorbs double taps.
                    if (timePickerDialog == null || !timePickerDialog.isShowing) {
                        // The picker starts at the current selection split into hours and minutes,
                        // e.g. 95 minutes opens at 1:35; the chosen time reaches the adapter
                        // through itemCallback.
                        val timePickerDialog2 = TimePickerDialog(
                            adapter.context,
                            adapter.itemCallback,
                            adapter.selectedMinutes / 60,
                            adapter.selectedMinutes % 60
                        )

                        val context = timePickerDialog2.context
                        // The negative button gets a DialogCancelListener holding this dialog;
                        // TimePickerDialog.onClick cancels on BUTTON_NEGATIVE.
                        timePickerDialog2.setButton(
                            DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.header_button_cancel), DialogCancelListener(
                                timePickerDialog2
                            )
                        )
                        timePickerDialog2.setTitle(R.string.set_custom_screen_time_goal)
                        timePickerDialog2.show()
                        // Stored so the next tap can check whether this dialog is still showing.
                        adapter.timePickerDialog = timePickerDialog2
                    }
                } else adapter.select(index)
            }
            1 -> (owner as ValuePageActivity).let { valuePageActivity ->
                val position = position
                // The animation follows the direction of the jump: a lower child uses the reverse
                // pair and a higher one the normal pair. Tapping the current page changes no child
                // but still refreshes the indicators.
                if (valuePageActivity.flipper.displayedChild > position) {
                    valuePageActivity.setFlipperAnimations(
                        valuePageActivity.reverseEnterAnim,
                        valuePageActivity.reverseExitAnim
                    )
                    valuePageActivity.flipper.displayedChild = position
                } else if (valuePageActivity.flipper.displayedChild < position) {
                    valuePageActivity.setFlipperAnimations(
                        valuePageActivity.enterAnim,
                        valuePageActivity.exitAnim
                    )
                    valuePageActivity.flipper.displayedChild = position
                }
                valuePageActivity.updatePageIndicators()
            }
            2 -> (owner as CreationManageAdapter).let { adapter ->
                val index2 = adapter.dateCounts
                // Group taps do nothing unless action mode is active.
                if (adapter.isActionModeActive) {
                    val position = position
                    // true when every item of the group is already selected (or the group is empty)
                    var selectedAll = true
                    // dateCounts[position] is the item count under the header at position, and
                    // those items sit on rows position+1 through position+count; e.g. a header at
                    // 4 with count 3 covers rows 5, 6 and 7.
                    for (i3 in 1..index2.get(position)) {
                        if (!adapter.selectedPositions.get(position + i3)) {
                            selectedAll = false
                            break
                        }
                    }
                    // A fully selected group is deselected; otherwise every item is selected, so a
                    // partly selected group becomes fully selected.
                    for (i3 in 1..index2.get(position)) adapter.setItemSelected(i3 + position, !selectedAll)
                    adapter.updateActionModeUi()
                    // After the action mode UI is updated, a full refresh redraws headers and
                    // items together.
                    adapter.notifyDataSetChanged()
                }
            }
            else -> (owner as PageEditor).let { SettingsPageAdapter ->
                val adapter = SettingsPageAdapter.pagerAdapter
                // Inserting at index size puts the new empty page last, and
                // notifyItemInserted(size) reports that same slot.
                val size = adapter.pages.size
                adapter.pages.add(size, ArrayList())
                adapter.notifyItemInserted(size)
                // The pager scrolls smoothly to position, which need not be the new page, and then
                // one indicator is added for the page.
                SettingsPageAdapter.viewPager.setCurrentItem(position, true)
                SettingsPageAdapter.addIndicators(1)
            }
        }
    }
}
