/*
 * Shapes how a view is presented to accessibility services. Mode 0 keeps the default node info and
 * only sets the role description to label. Any other mode clears text, content description and
 * hint, then uses label, if present, as the only content description.
 */
package app.bitmap

import android.view.View

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class ButtonAccessibilityDelegate(val label: String?, val mode: Int) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        when (mode) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.roleDescription = label
            }

            else -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Clearing these first means a null label leaves the node with nothing of the
                // view's own text to read.
                info.text = null
                info.contentDescription = null
                info.hintText = null

                if (label != null) {
                    info.contentDescription = label
                }
            }
        }
    }
}
