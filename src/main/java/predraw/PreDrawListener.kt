package predraw

import android.view.ViewTreeObserver
import com.sec.android.app.torverel.parentalcontrol.common.ui.SwitchListView

/**
 * Runs once, before the next draw: the switch row checks again whether its switch has to go
 * below the text.
 */
class PreDrawListener(private val view: SwitchListView) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        view.viewTreeObserver.removeOnPreDrawListener(this)
        view.updateContainerSizeBasedOnFontScale()
        return true
    }
}
