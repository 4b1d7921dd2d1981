package com.sec.android.app.torverel.apps.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import apps.ui.HomeActivityLaunchers

/**
 * RecyclerView whose controller stays null until its owner assigns one.
 */
class HotseatContainer(context: Context, set: AttributeSet?) : RecyclerView(context, set, 0) {

    @JvmField
    var controller: HomeActivityLaunchers? = null

}
