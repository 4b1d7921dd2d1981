package app.importer

import android.view.View
import android.view.ViewTreeObserver

/**
 * Once the delete popup has laid out, moves its arrow (anchorView) to the icon's centre, which is
 * popupX plus half the popup width on screen, and stops listening.
 */
class PopupAnchorLayoutListener(
    val popup: DeleteButtonPopup,
    val popupX: Int,
    val anchorView: View?
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val content = popup.contentView
        content.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val anchor = anchorView ?: return
        val location = IntArray(2)
        content.getLocationOnScreen(location)
        val iconCenterX = popupX + popup.popupWidth / 2
        anchor.translationX = (iconCenterX - location[0] - anchor.width / 2 - anchor.left).toFloat()
        anchor.visibility = View.VISIBLE
    }
}
