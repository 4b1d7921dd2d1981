/*
 * App bar that inflates its toolbar layout into itself and attaches an AppBarOffsetListener to
 * itself. It can fade the toolbar container from one alpha value to another.
 */
package com.sec.android.app.torverel.contentpage.greeting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.Toolbar
import app.media2.AppBarOffsetListener
import com.google.android.material.appbar.AppBarLayout
import app.databinding2.ToolbarBinding
import app.fade.FadeListener

class GreetingAppBarLayout(context: Context, attrs: AttributeSet?) :
    AppBarLayout(context, attrs, 0) {
    val binding: ToolbarBinding
    val toolbar: Toolbar
    val offsetListener: AppBarOffsetListener
    /**
     * Renamed on the JVM so this property's setter does not clash with AppBarLayout's own
     * setExpanded(boolean).
     */
    @set:JvmName("setExpandedFlag")
    var isExpanded: Boolean = false

    init {
        val layoutInflater = LayoutInflater.from(context)
        binding = ToolbarBinding.inflate(layoutInflater, this, true)
        toolbar = binding.toolbar
        offsetListener = AppBarOffsetListener(this, 1)
    }

    fun animateAlpha(start: Float, end: Float) {
        // Alpha jumps to start at once and then animates to end over 300 ms; FadeListener is given
        // the binding and the end value.
        binding.toolbarContainer.alpha = start
        binding.toolbarContainer.animate().alpha(end).setDuration(300).setListener(
            FadeListener(binding, end)
        )
    }
}
