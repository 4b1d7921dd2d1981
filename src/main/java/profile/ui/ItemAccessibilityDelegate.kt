/*
 * Changes what accessibility services receive from a view, depending on mode. In mode 1 only focus
 * events get the default initialisation, and other event types are left unfilled. Mode 0 fills
 * node info normally, then removes the collection and item info so the view is not announced as
 * part of a list or grid. Any other mode keeps the default behaviour.
 */
package profile.ui

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

class ItemAccessibilityDelegate(private val mode: Int) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
        when (mode) {
            1 -> if (event.eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
                super.onInitializeAccessibilityEvent(host, event)
            }
            else -> super.onInitializeAccessibilityEvent(host, event)
        }
    }

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        when (mode) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.collectionInfo = null
                info.collectionItemInfo = null
            }
            else -> super.onInitializeAccessibilityNodeInfo(host, info)
        }
    }
}
