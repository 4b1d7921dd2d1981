package app.kids.ui

import com.google.android.material.appbar.AppBarLayout

/**
 * Added to the screen's app bar while a selection's action mode is shown: the bar is drawn lifted
 * once it is fully collapsed, so the action mode's toolbar stands apart from the list below it.
 */
object ActionModeOffsetListener : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        appBarLayout.isLifted = -verticalOffset >= appBarLayout.totalScrollRange
    }
}
