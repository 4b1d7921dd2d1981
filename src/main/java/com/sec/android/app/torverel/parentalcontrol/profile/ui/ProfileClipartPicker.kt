/*
 * Clipart grid sized to a given width: layoutItems derives the item size and the gaps between
 * columns, then swaps in a fresh spacing decoration. ProfileImageEditor sets stateChangedListener,
 * reads and writes expandState and selectedPosition, and calls layoutItems from updateLayout.
 */
package com.sec.android.app.torverel.parentalcontrol.profile.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sec.android.app.torverel.R
import kids.ui.layout.SpacingItemDecoration
import profile.ui.ClipartPickerAdapter
import profile.ui.ItemAccessibilityDelegate
import profile.MediaImportHost

class ProfileClipartPicker(context: Context, attributeSet: AttributeSet?) : RecyclerView(context, attributeSet, 0) {
    var stateChangedListener: MediaImportHost? = null
    var clipArtSize = 0
    var itemDecoration: SpacingItemDecoration? = null
    /**
     * 0 means expanded, and 1, the starting value, means collapsed, as ProfileImageEditor reads
     * it.
     */
    var expandState = 1
    /**
     * -1 means no clipart is chosen, which is what isSelected tests for.
     */
    var selectedPosition = -1

    init {
        setAdapter(ClipartPickerAdapter(this))
        setLayoutManager(GridLayoutManager(context, resources.getInteger(R.integer.profile_image_picker_column_num)))
        setAccessibilityDelegate(ItemAccessibilityDelegate(0))
    }

    fun layoutItems(width: Int) {
        setPaddingRelative(0, 0, 0, 0)
        val res = resources
        clipArtSize = res.getFraction(R.fraction.profile_editor_clip_art_size, width, 1).toInt()
        val columnCount = res.getInteger(R.integer.profile_image_picker_column_num)
        // The leftover width is split between the column gaps, which needs at least two columns.
        // Width 1000, clip art 200 and 4 columns give (1000 - 800) / 3 = 66 with integer division.
        val spacing = (width - clipArtSize * columnCount) / (columnCount - 1)
        val dimensionPixelOffset = res.getDimensionPixelOffset(R.dimen.profile_edit_image_picker_margin_vertical)
        // The old decoration is removed first so that repeated calls do not stack their spacing.
        val oldDecoration = itemDecoration
        if (oldDecoration != null) {
            removeItemDecoration(oldDecoration)
        }
        val newDecoration = SpacingItemDecoration(columnCount, spacing, dimensionPixelOffset)
        addItemDecoration(newDecoration)
        itemDecoration = newDecoration
        adapter?.notifyDataSetChanged()
    }

    override fun isSelected(): Boolean {
        return selectedPosition != -1
    }
}
