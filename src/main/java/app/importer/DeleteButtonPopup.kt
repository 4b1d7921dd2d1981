package app.importer

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.bitmap.AccessibilityUtils
import app.bitmap.ScreenUtils
import com.sec.android.app.torverel.R
import com.samsung.android.compat.semSetButtonShapeEnabled

/**
 * -2 is WRAP_CONTENT for both width and height.
 */
class DeleteButtonPopup(
    context: Context?,
    title: String,
    listener: View.OnClickListener?,
    cb: PopupWindow.OnDismissListener?
) : PopupWindow(-2, -2) {
    /** The lowest point the popup may reach: the usable screen height. */
    val popupMargin = ScreenUtils.defaultUsableHeight
    /** The screen width, so a centred popup's x offset is the icon centre less half of it. */
    val popupWidth = ScreenUtils.realScreenWidth
    val popupHeight = ScreenUtils.realScreenHeight

    init {
        val inflate = View.inflate(context, R.layout.apps_delete_button, null)
        inflate.findViewById<LinearLayout?>(R.id.button_delete)
            ?.also {
            it.setOnClickListener(listener)
            AccessibilityUtils.setButtonAccessibility(
                it
            )
        }
        inflate.findViewById<TextView?>(R.id.popup_title)?.text = title
        inflate.findViewById<TextView>(R.id.button_delete_text)?.semSetButtonShapeEnabled(true)
        contentView = inflate
        // Focusable so the popup receives key input such as back. Dismissal by any route calls cb.
        isFocusable = true
        animationStyle = android.R.style.Animation_Dialog
        setOnDismissListener(cb)
    }
}
