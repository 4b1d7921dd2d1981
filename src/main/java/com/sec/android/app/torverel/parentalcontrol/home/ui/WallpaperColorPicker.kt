/*
 * Shows a scrollable row of wallpaper colour choices and tracks the chosen one as an index into
 * the adapter's colorNames list. Callers set the choice by name through setTheme or setSelection
 * and read it back by name through theme, where -1 means nothing is selected.
 */
package com.sec.android.app.torverel.parentalcontrol.home.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import collections.ListUtils
import app.importer.PickerSelectedListener
import app.importer.WallpaperColorAdapter
import app.importer.WallpaperPickerLayoutListener
import app.theme.ThemeResources

class WallpaperColorPicker(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs, 0) {
    @JvmField
    val adapter = WallpaperColorAdapter(this)

    @JvmField
    var pickerSelectedListener: PickerSelectedListener? = null
    @JvmField
    var selectedIndex = -1

    /**
     * Maps selectedIndex back to its name, and falls back to an empty string when the lookup
     * yields null, for example at index -1.
     */
    val theme: String
        get() = ListUtils.getOrNullAt(selectedIndex, adapter.colorNames) as String? ?: ""

    /**
     * The picker starts with the current ThemeResources theme selected, or with -1 if that name is
     * not in colorNames.
     */
    init {
        setTheme(ThemeResources.theme.name)
        setAdapter(adapter)
        viewTreeObserver.addOnGlobalLayoutListener(WallpaperPickerLayoutListener(this, context))
    }

    /**
     * Unlike setTheme, this also tells the adapter to rebind every row, so a changed selection is
     * redrawn.
     */
    fun setSelection(theme: String) {
        setTheme(theme)
        getAdapter()?.notifyDataSetChanged()
    }

    fun setPickerSelectedListener(listener: PickerSelectedListener) {
        pickerSelectedListener = listener
    }

    /**
     * Stores the index of the first matching name. With colorNames ["a", "b"], setTheme("b") gives
     * 1 and setTheme("c") gives -1. Rows are not refreshed here.
     */
    fun setTheme(value: String) {
        selectedIndex = adapter.colorNames.run {
            if (ListUtils.containsItem(this, value))
                indexOf(value)
            else
                -1
        }
    }
}
