/*
 * A RecyclerView for the hotseat that stores the launchers passed to setup and takes its
 * visibility from the item list.
 */
package com.sec.android.app.torverel.apps.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import apps.ui.HomeActivityLaunchers
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.bitmap.DisplayConstants
import config.options.AppInfo2

class HotseatContainer(context: Context, set: AttributeSet?) : RecyclerView(context, set, 0) {

    @JvmField
    var controller: HomeActivityLaunchers? = null

    /** Lays the hotseat's apps out in one row and keeps the launchers their taps use. */
    fun setup(items: List<AppInfo2>, launchers: HomeActivityLaunchers) {
        controller = launchers
        // The grid manager is created only on the first setup, so later calls keep the existing
        // one.
        if (layoutManager == null) {
            layoutManager = GridLayoutManager(context, DisplayConstants.compactSpan)
        }
        // Here the items only decide visibility: an empty list hides the view.
        visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }
}
