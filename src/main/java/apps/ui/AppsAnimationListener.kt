/*
 * Runs one view change when an animation ends, picked by kind: 0 hides a progress bar, 1 puts an
 * editable app view into the popup-shown drag state, and any other value clears the indicator's d
 * field.
 */
package apps.ui

import android.view.View
import android.view.animation.Animation
import app.importer.DragState
import app.importer.EditableAppView
import com.google.android.material.tabs.SeslTabRoundRectIndicator
import com.sec.android.app.torverel.apps.ui.AppsProgressBar

class AppsAnimationListener(
    val target: View,
    val kind: Int
) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation) {
        // The target must be the type that matches the kind, or the cast throws
        // ClassCastException.
        when(kind) {
            0 -> {
                (target as AppsProgressBar).visibility = View.GONE
            }
            1 -> {
                (target as EditableAppView).dragState = DragState.STATE_POPUP_SHOW
            }
            else -> {
                (target as SeslTabRoundRectIndicator).d = null
            }
        }
    }

    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationStart(animation: Animation) {
    }
}
