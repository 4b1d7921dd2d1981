// Stand-in for the material tab layout's tab view (the size of its content).
package tabs

import android.content.Context
import android.widget.LinearLayout

open class TabItemView(context: Context) : LinearLayout(context) {
    /** The width of the tab's content: its width less its padding. */
    val contentWidth: Int
        get() = width - paddingLeft - paddingRight

    val contentHeight: Int
        get() = height - paddingTop - paddingBottom
}
