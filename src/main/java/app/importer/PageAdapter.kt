/*
 * Backs the page editor's pager: each item in pages is one page of apps. Binding records each
 * position's container so that drag hit-tests can find it, and updateItemPositions renumbers apps
 * after edits.
 */
package app.importer

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.creations.detail.ActionCallback
import app.usage.UsageTracker
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.home.ui.EditablePageContainer
import config.options.AppInfo2

class PageAdapter : RecyclerView.Adapter<PageViewHolder>() {
    val containerMap = SparseArray<EditablePageContainer>()
    val pages: MutableList<MutableList<AppInfo2>> = mutableListOf()
    var pageEditorListener: ActionCallback? = null

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): PageViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.page_editor_item, parent, false)
        return PageViewHolder(view)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val container = holder.pageContainer
        containerMap.put(position, container)
        if (containerMap[position] == null) {
            containerMap.put(position, container)
        }
        container.updateApps(pages[position])
        container.setOnChangedListener(UsageTracker(position, 7, this))
    }

    override fun getItemCount(): Int = pages.size

    /**
     * Returns -1 for a negative position or an unbound page. It clamps past-the-end hits: on a
     * page of 3 apps, indexAt returning 7 gives 3, an append.
     */
    fun findDropPosition(position: Int, x: Float, y: Float): Int {
        if (position < 0) return -1
        val container = containerMap.get(position) ?: return -1
        val index = container.indexAt(x, y)
        return if (index > pages[position].size) pages[position].size else index
    }

    /**
     * Empty pages consume no screen id: [[a,b],[],[c]] gives a at (0,0), b at (0,1) and c at
     * (1,0).
     */
    fun updateItemPositions() {
        var screenId = 0
        pages.forEach { list ->
            if (list.isEmpty()) return@forEach
            list.forEachIndexed { index, appInfo ->
                appInfo.apply {
                    this.screenId = screenId
                    this.cellIndex = index
                }
            }
            screenId++
        }
    }
}
