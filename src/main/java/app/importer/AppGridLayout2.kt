/*
 * Lays out a single row of app slots and maps touches back to slot indices. updateColumns fills
 * the inherited layoutParamsList with one RelativeLayout.LayoutParams per app, and indexAt and
 * getColumnCount read that same list. updateApps therefore resizes the list before the base update
 * runs.
 */
package app.importer

import android.content.Context
import android.widget.RelativeLayout
import app.bitmap.DisplayConstants
import app.bitmap.ScreenUtils
import com.sec.android.app.torverel.R
import config.options.AppInfo2
import layout.GlobalLayoutListener

class AppGridLayout2(context: Context) : AppGridLayout(context, null) {
    private val maxAppCount = DisplayConstants.compactSpan

    init {
        viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(4, this))
    }

    /**
     * Splits the whole width into equal bands, mirrored in RTL. With width 400 and 4 slots each
     * band is 100, so x 250 gives 2, or 1 in RTL where xPos becomes 150. Pixels left over from
     * integer division match no band and give -1.
     */
    override fun indexAt(touchX: Float, touchY: Float): Int {
        val xPos = if (ScreenUtils.isRtlLayout()) width - touchX else touchX
        val itemCount = layoutParamsList.size

        if (itemCount == 0) return 0

        val colWidth = width / itemCount
        return (0 until itemCount).firstOrNull {
            xPos >= it * colWidth && xPos < (it * colWidth) + colWidth
        } ?: -1
    }

    override fun getAppListMaxSize(): Int {
        return maxAppCount
    }

    override fun buildAccessibilityText(index: Int, position: Int, appName: String): String? {
        return context?.run {
            "$appName, ${getString(R.string.talkback_move_to_favorites, position)}"
        }
    }

    override fun updateApps(appList: List<AppInfo2>) {
        updateColumns(appList.size)
        super.updateApps(appList)
    }

    fun updateColumns(count: Int) {
        // Rebuilds only when the slot count changes and the view has been measured. Gaps are
        // equal: totalWidth 960 and colWidth 240 with three apps leave 240 spare, so xOffset is 60
        // and the left margins are 60, 360 and 660.
        if (layoutParamsList.size != count && width != 0) {
            layoutParamsList.clear()
            val totalWidth = width - paddingStart * 2
            val colWidth = totalWidth / DisplayConstants.compactSpan
            val xOffset = (totalWidth - colWidth * count) / (count + 1)
            repeat(count) {
                layoutParamsList.add(
                    it, RelativeLayout.LayoutParams(colWidth, height).apply {
                        leftMargin = it * colWidth + (it + 1) * xOffset
                    }
                )
            }
        }
    }

    fun getColumnCount(): Int {
        return layoutParamsList.size
    }
}
