package common

import android.view.View
import android.view.WindowInsets

/**
 * Keeps [sidePadding] on both sides of the view, beyond the system bars and the display cutout on
 * that side when [addInsets] is set; the insets go on to the view's own handling.
 */
class SidePaddingInsetsListener(private val sidePadding: Int, private val addInsets: Boolean) :
    View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        val sides = insets.getInsets(WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout())
        val left = sidePadding + if (addInsets) sides.left else 0
        val right = sidePadding + if (addInsets) sides.right else 0
        view.setPadding(left, view.paddingTop, right, view.paddingBottom)
        return view.onApplyWindowInsets(insets)
    }
}
