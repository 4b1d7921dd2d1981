// Stand-ins for the vendor-only members that the code calls on stock views, windows, activities and
// menu items (the vendor's framework adds them to those classes). Kotlin callers import these
// extensions; Java callers call them as SemView.member(receiver, ...).
@file:JvmName("SemView")

package com.samsung.android.compat

import android.app.Activity
import android.graphics.Outline
import android.view.MenuItem
import android.view.View
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.TextView

/** Rounds the view's corners (a corner mask; 0 = none) by clipping it to a rounded outline. */
fun View.semSetRoundedCorners(corners: Int) {
    if (corners == 0) {
        clipToOutline = false
        return
    }
    val radius = 26 * resources.displayMetrics.density
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    clipToOutline = true
}

/** The clipped corners show what lies behind the view, so no corner colour is painted. */
fun View.semSetRoundedCornerColor(corners: Int, color: Int) {
}

/** The vendor's "button shapes" accessibility setting; stock Android has none. */
fun TextView.semSetButtonShapeEnabled(enabled: Boolean) {
}

fun View.semRequestAccessibilityFocus(): Boolean =
    performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)

/** The vendor's pen-hover popups; stock Android has none. */
fun ImageView.semSetHoverPopupType(type: Int) {
}

/** The vendor's colour behind the display cutout; stock Android draws none. */
fun View.semSetDisplayCutoutBackgroundColor(color: Int) {
}

/** The vendor's extension window flags; stock Android has none, so they change nothing. */
fun WindowManager.LayoutParams.semAddExtensionFlags(flags: Int) {
}

fun WindowManager.LayoutParams.semClearExtensionFlags(flags: Int) {
}

@Suppress("DEPRECATION")
fun Activity.semOverridePendingTransition(enterAnim: Int, exitAnim: Int) {
    overridePendingTransition(enterAnim, exitAnim)
}

/** Stock Android lets no app take itself out of multi-window, so the window stays as it is. */
fun Activity.semExitMultiWindowMode() {
}

/** The vendor's badge on a menu item; stock menus have none, so the item shows without it. */
fun MenuItem.setBadgeText(text: String?) {
}
