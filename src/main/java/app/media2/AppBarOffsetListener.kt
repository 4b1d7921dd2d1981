package app.media2

import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout

/**
 * Follows the app bar as it collapses. Kind 0 keeps [target] (a list or its empty view) centred
 * in the part of the screen that the bar leaves free; kind 1 fades in the toolbar of the app bar
 * [target] as it collapses.
 */
class AppBarOffsetListener(private val target: View, private val kind: Int = 0) :
    AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        if (kind == 0) {
            target.translationY = (-range - verticalOffset) / 2f
        } else {
            val toolbar = (target as ViewGroup).getChildAt(0) ?: return
            toolbar.alpha = if (range == 0) 1f else -verticalOffset / range.toFloat()
        }
    }
}
