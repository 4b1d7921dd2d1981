/*
 * One click listener class serves five unrelated views. kind picks the branch, source and extra
 * are cast to the types that branch expects, and position is the item position captured when the
 * listener was created. Depending on the branch, a click updates the current profile, toggles or
 * selects a clip-art picker entry, returns a chosen clip art to the caller, moves a pager, or
 * opens a music category screen. The secondary constructor fixes kind 1 for clip-art picker cells.
 */
package profile.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import analytics.AnalyticsHelper
import app.media2.PhotoIntents
import app.mediaselect.AddMusicFragment2
import app.mediaselect.CategoryAdapter
import app.mediaselect.CategoryViewHolder
import apps.ui.AppsPageController
import app.creations.detail.ActionCallback
import clipart.ClipArtData
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import garririo.domain.model.SessionParcel
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.apps.ui.AppsPageIconView
import com.sec.android.app.torverel.parentalcontrol.clipart.ui.ClipArtActivity
import com.sec.android.app.torverel.parentalcontrol.profile.ui.ProfileClipartPicker
import com.sec.android.app.torverel.parentalcontrol.profile.ui.ProfileImageEditor

class ClickHandler(
    private val position: Int,
    private val source: Any,
    private val kind: Int,
    private val extra: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = source as ProfileChooserFragment
                val adapter = extra as ProfileAdapter
                val vm = fragment.viewModel
                // position was captured when the row was bound, and it indexes the adapter's
                // profiles list as it is at click time.
                val profile = adapter.profiles[position]
                vm.setCurrentProfile(profile)
            }
            1 -> {
                val adapter = source as ClipartPickerAdapter
                val picker = extra as ProfileClipartPicker
                // The expand cell sets the picker's expandState to 0 and tells the dispatcher to
                // show its buttons; any other cell becomes the selection.
                if (adapter.isExpandPosition(position)) {
                    AnalyticsHelper.insertLogWithDefaults(
                        12, "Page243", "event2531", null
                    )
                    picker.expandState = 0
                    picker.adapter?.notifyDataSetChanged()
                    picker.stateChangedListener?.let { listener ->
                        (listener as ParentalControlDispatcher).updateButtonVisibility(true)
                    }
                } else {
                    picker.selectedPosition = position
                    // The logged value is one-based, so selecting position 0 logs 1.
                    AnalyticsHelper.logScreenEvent(
                        picker.selectedPosition + 1L, "Page243", "event2532"
                    )
                    adapter.notifyDataSetChanged()
                    picker.stateChangedListener?.let { listener ->
                        val imagePath = PhotoIntents.getImagePath(
                            adapter.clipartIds[position] as Int, picker.context
                        )
                        val editor = (listener as ParentalControlDispatcher).target as ProfileImageEditor
                        editor.imagePath = imagePath
                        editor.updateImageVisibility()
                        // The change listener gets the new path only while the clip-art area is
                        // not expanded.
                        if (!editor.isClipartExpanded()) {
                            editor.changeListener?.let { cl ->
                                cl.imagePath = imagePath
                            }
                        }
                    }
                }
            }
            2 -> {
                val activity = source as ClipArtActivity
                val data = extra as ClipArtData
                val result = Intent()
                // The chosen clip-art id is returned under clip_art_result, and the picker
                // activity then closes.
                result.putExtra("clip_art_result", data.items[position] as Int)
                activity.setResult(Activity.RESULT_OK, result)
                activity.finish()
            }
            3 -> {
                val callback = source as ActionCallback
                val target = extra as AppsPageIconView
                val childCount = target.childCount
                val controller = callback.target as AppsPageController
                // Position 0 resets the page instead of selecting a pager item.
                if (position == 0) {
                    controller.resetPage()
                } else {
                    // In right-to-left layout the index is mirrored: with 5 children, position 1
                    // maps to item 3 (5 - 1 - 1).
                    controller.viewPager.currentItem = if (controller.rtl)
                        childCount - 1 - position else position
                }
            }
            else -> {
                val adapter = source as CategoryAdapter
                val holder = extra as CategoryViewHolder
                adapter.categoryListener?.let { listener ->
                    val category = listener.categoryAdapter.getItem(position) as SessionParcel?
                    category?.let { cat ->
                        val fragment = AddMusicFragment2()
                        val args = Bundle()
                        args.putInt("list_type", listener.listType)
                        when (listener.listType) {
                            // Only list types 1 to 3 pass the category as a filter; other types
                            // open the screen without one.
                            1, 2, 3 -> args.putParcelable("category_filter", cat)
                        }
                        fragment.arguments = args
                        // An IllegalStateException from the fragment transaction is swallowed, so
                        // the click does not crash.
                        try {
                            val transaction = listener.parentFragmentManager.beginTransaction()
                            transaction.addToBackStack(null)
                            transaction.add(R.id.contentFrame, fragment, "in_depth")
                            transaction.commit()
                            transaction.hide(listener)
                        } catch (e: IllegalStateException) {
                            // a rejected transaction is ignored
                        }
                    }
                    // List types 1 to 3 each log their own event under the listener's page id;
                    // other types log nothing.
                    when (listener.listType) {
                        1 -> AnalyticsHelper.insertLogWithDefaults(
                            12, listener.pageId, "event2088", null
                        )
                        2 -> AnalyticsHelper.insertLogWithDefaults(
                            12, listener.pageId, "event2092", null
                        )
                        3 -> AnalyticsHelper.insertLogWithDefaults(
                            12, listener.pageId, "event2097", null
                        )
                    }
                }
            }
        }
    }

    /**
     * Takes its arguments in the order adapter, position, picker and always selects kind 1.
     */
    constructor(adapter: ClipartPickerAdapter, position: Int, picker: ProfileClipartPicker) :
        this(position, adapter, 1, picker)
}
