package app.actions

import android.view.View
import android.widget.RadioButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * How an option reads to accessibility services; kind 3 is one choice of a radio group, read as
 * a checkable radio button.
 */
class BaseMediaAdapter(private val kind: Int) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        if (kind == 3) {
            info.className = RadioButton::class.java.name
            info.isCheckable = true
        }
    }
}
