/*
 * Supplies a view outline taken from the target chosen by mode.
 */
package app.torverel.ui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.google.android.material.chip.Chip
import com.sec.android.app.torverel.parentalcontrol.common.ui.MaskImageView

class ClipOutlineProvider(val target: View, val mode: Int) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        when (mode) {
            0 -> {
                val chip = target as Chip
                // Mode 0 copies the chip drawable's outline, or makes the outline fully
                // transparent when the chip has no drawable.
                chip.chipDrawable?.getOutline(outline) ?: outline.setAlpha(0f)
            }
            else -> {
                val maskView = target as MaskImageView
                // Other modes use a rounded rectangle the size of the view with the mask view's
                // corner radius, and turn on clipping.
                outline.setRoundRect(0, 0, view.width, view.height, maskView.cornerRadius)
                view.clipToOutline = true
            }
        }
    }
}
