/*
 * Blanks the accessibility class name when the app bar's pager holds exactly one page and shows
 * page 0.
 */
package appbar

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.appbar.model.view.ViewPagerAppBarView

class AppBarAccessibilityDelegate(val appBarView: ViewPagerAppBarView): AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // A missing pager or adapter makes this check false.
        if (appBarView.viewpager?.adapter?.itemCount == 1 && appBarView.viewpager?.currentItem == 0) {
            info.className = ""
        }
    }
}
