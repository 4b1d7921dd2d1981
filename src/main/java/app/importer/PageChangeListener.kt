/*
 * On each page change, sets every indicator dot except the last to selected or unselected, then
 * lets the editor update the last dot and the descriptions.
 */
package app.importer

import androidx.viewpager2.widget.ViewPager2
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.home.ui.PageEditor

class PageChangeListener(private val editor: PageEditor) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // The current item is read from the pager, not from position; with four children, dots 0
        // to 2 are set here.
        for (i in 0 until editor.pageIndicator.childCount - 1) {
            val child = editor.pageIndicator.getChildAt(i) as PageIndicatorView
            val drawableRes =
                if (i == editor.viewPager.getCurrentItem()) R.drawable.indicator_selected_page else R.drawable.indicator_unselected_page
            child.indicator.setImageResource(drawableRes)
        }
        editor.updateLastIndicator()
        editor.updateIndicatorDescriptions()
    }
}
