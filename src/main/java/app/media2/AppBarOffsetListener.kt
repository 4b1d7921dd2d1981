package app.media2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

/**
 * Follows the app bar as it collapses. Kind 0 keeps [target], an empty view, centred in the part
 * of the screen that the bar leaves free, and leaves a list where the scrolling behaviour lays it,
 * its first row whole below the bar; kind 1 fades in the toolbar of the app bar [target] as it
 * collapses.
 */
class AppBarOffsetListener(private val target: View, private val kind: Int = 0) :
    AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        if (kind == 0) {
            if (target !is RecyclerView) target.translationY = (-range - verticalOffset) / 2f
        } else {
            val toolbar = (target as ViewGroup).getChildAt(0) ?: return
            toolbar.alpha = if (range == 0) 1f else -verticalOffset / range.toFloat()
        }
    }
}
