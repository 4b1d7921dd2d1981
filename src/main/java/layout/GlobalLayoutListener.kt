package layout

import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import app.bitmap.DisplayConstants
import app.importer.AppGridLayout2
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView
import com.sec.android.app.torverel.parentalcontrol.home.ui.EditablePageContainer

/**
 * Lays out the cells of an edit-home grid once the grid has its size: kind 4 the hotseat row
 * (AppGridLayout2), kind 5 a page of the home (EditablePageContainer). Kind 2 starts a
 * SelectableRecyclerView's action mode again (a selection restored) once the list is laid out.
 */
class GlobalLayoutListener(@JvmField val kind: Int, @JvmField val target: Any) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (kind) {
            2 -> {
                val list = target as SelectableRecyclerView
                list.viewTreeObserver.removeOnGlobalLayoutListener(this)
                list.getSelectableAdapter().startActionMode()
            }
            4 -> {
                val grid = target as AppGridLayout2
                if (grid.getColumnCount() != grid.appList.size) {
                    grid.updateColumns(grid.appList.size)
                    grid.updateApps(grid.appList)
                }
            }
            5 -> {
                val page = target as EditablePageContainer
                if (page.layoutParamsList.isEmpty() && page.width != 0) {
                    val columns = DisplayConstants.compactSpan
                    val rows = DisplayConstants.wideSpan / columns
                    val cellWidth = (page.width - page.paddingStart - page.paddingEnd) / columns
                    val cellHeight = (page.height - page.paddingTop - page.paddingBottom) / rows
                    page.layoutParamsList = MutableList(columns * rows) { index ->
                        RelativeLayout.LayoutParams(cellWidth, cellHeight).apply {
                            leftMargin = index % columns * cellWidth
                            topMargin = index / columns * cellHeight
                        }
                    }
                    page.updateApps(page.appList)
                }
            }
        }
    }
}
