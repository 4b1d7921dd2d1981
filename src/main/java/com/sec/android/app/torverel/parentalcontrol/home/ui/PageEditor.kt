/*
 * Edits the home grid across several pages. A ViewPager2 shows one EditablePageContainer per page,
 * while PageAdapter.pages, a list of app lists, holds the layout. During a drag, holding near a
 * side edge turns the page after 400 ms, and each move is forwarded to the current page's
 * container. A drop moves, adds or removes the app in pages, refreshes the adapter and clears
 * every container's drag preview. A row of indicator views mirrors the pages and ends in an extra
 * child that the page-numbering helpers leave out.
 */
package com.sec.android.app.torverel.parentalcontrol.home.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.DragEvent
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Toast

import androidx.viewpager2.widget.ViewPager2

import app.actions.ClickDispatcher
import analytics.AnalyticsHelper
import config.options.AppInfo2
import app.creations.detail.ActionCallback
import app.bitmap.ScreenUtils
import app.importer.DragTargetLayout
import app.importer.PageAdapter
import app.importer.PageChangeListener
import app.importer.PageIndicatorView
import app.schedule.ui.ClickHandler

import com.sec.android.app.torverel.R

class PageEditor(context: Context, attrs: AttributeSet?) : DragTargetLayout(
    context, attrs
) {
    /**
     * Children before the last one are page dots; the last child is handled separately by
     * updateLastIndicator.
     */
    val pageIndicator: LinearLayout
    val pagerAdapter: PageAdapter
    val viewPager: ViewPager2
    /**
     * Runs the delayed page turns on the main thread.
     */
    val scrollHandler = Handler(Looper.getMainLooper())
    private var turnPending = false
    /**
     * When set, moveAppTo either drops a trailing empty page or adds an indicator. onDragDropped
     * clears it after every drop.
     */
    var hasNewPage = false

    override fun onDragMoved(event: DragEvent) {
        if (!this.isInside(
                event.x,
                event.y
            )
        ) {
            return
        }
        val currentPage = viewPager.getCurrentItem()
        var dir = 0
        val x = event.x
        // The fraction of the view width that forms each edge zone.
        val edit_home_page_move_area =
            this.getResources().getFraction(R.fraction.edit_home_page_move_area, 1, 1)
        // Example: width 1000, usable width 1000 and fraction 0.1 give dir 1 for x above 900 and
        // -1 for x below 100. In a right-to-left layout the directions swap.
        if ((x > (ScreenUtils.defaultUsableWidth.toFloat()) - getWidth() * edit_home_page_move_area)) {
            dir = 1
        } else if ((x < getWidth() * edit_home_page_move_area)) {
            dir = -1
        }
        if (ScreenUtils.isRtlLayout()) {
            dir *= -1
        }
        // Turn the page when the drag is held near an edge
        if (dir != 0 && !turnPending) {
            val targetPage = currentPage + dir
            val r = Runnable {
                turnPending = false
                viewPager.setCurrentItem(targetPage)
            }
            // One turn to currentPage + dir is pending at a time; move events inside an edge zone
            // post no other until it has run.
            turnPending = true
            scrollHandler.postDelayed(r, 400)
        }
        // Only the current page's container receives the move; a page with no container in
        // containerMap gets nothing.
        val container = pagerAdapter.containerMap.get(currentPage) as EditablePageContainer?
        container?.onAppDropped(event)
    }

    override fun onDragDropped(event: DragEvent) {
        val containers = pagerAdapter.containerMap
        val pages = pagerAdapter.pages
        val containersSize = containers.size()
        var containerIndex = 0
        // Every container's drag preview is cleared before the drop is applied, not just the
        // current page's.
        while (containerIndex < containersSize) {
            containers.keyAt(containerIndex)
            (containers.valueAt(containerIndex) as EditablePageContainer).draggedApp = null
            containerIndex++
        }
        val app = getDraggedApp(event)
        val currentPage = viewPager.getCurrentItem()
        // Tells whether the dragged app already sits on the visible page, so a full page still
        // accepts a move within itself.
        val inSameScreen = pages.get(currentPage).contains(app)
        when (this.resolveDragState(event)) {
            DragTargetLayout.DragState.MOVE_APP -> {
                if (this.isCurrentPageFull && !inSameScreen) {
                    // onDragEnded runs before the toast, so the rejected preview is cleared and
                    // the adapter redraws.
                    this.onDragEnded()
                    Toast.makeText(this.getContext(), R.string.apps_no_space_toast, Toast.LENGTH_SHORT).show()
                } else {
                    this.moveAppTo(app, event.x, event.y)
                }
            }

            DragTargetLayout.DragState.ADD_APP -> {
                if (this.isCurrentPageFull) {
                    Toast.makeText(this.getContext(), R.string.apps_no_space_toast, Toast.LENGTH_SHORT).show()
                } else {
                    this.moveAppTo(app, event.x, event.y)
                }
            }

            DragTargetLayout.DragState.REMOVE_APP -> {
                val pageCount = pages.size
                var pageIndex = 0
                // Removes the app from the first page that holds it; later pages are not searched.
                while (pageIndex < pageCount && !pages.get(pageIndex).remove(app)) {
                    ++pageIndex
                }
                pagerAdapter.updateItemPositions()
                this.onDragEnded()
            }

            else -> {}
        }
        hasNewPage = false
    }

    override fun onDragEnded() {
        val containers = pagerAdapter.containerMap
        val containersSize = containers.size()
        var containerIndex = 0
        while (containerIndex < containersSize) {
            containers.keyAt(containerIndex)
            (containers.valueAt(containerIndex) as EditablePageContainer).draggedApp = null
            containerIndex++
        }
        // Rebinds all pages so each container redraws from pages.
        pagerAdapter.notifyDataSetChanged()
    }

    /**
     * Builds a new flattened copy on every read, so changes to the returned list do not reach the
     * pages.
     */
    override val appList: MutableList<AppInfo2>
        get() = pagerAdapter.pages.flatten().toMutableList()

    fun addIndicators(count: Int) {
        for (i in 0..<count) {
            val pageIndicator = pageIndicator
            // New dots are inserted just before the last child, keeping that child at the end. A
            // dot is drawn selected when its slot index equals the current page.
            val insertIndex = pageIndicator.getChildCount() - 1
            val view = PageIndicatorView(this.getContext())
            view.indicator.setImageResource(if (insertIndex == viewPager.getCurrentItem()) R.drawable.indicator_selected_page else R.drawable.indicator_unselected_page)
            view.setOnClickListener(ClickDispatcher(28, this))
            pageIndicator.addView(view, insertIndex)
        }
        // Both helpers run again because inserting dots shifts the last child's index and the page
        // count.
        updateLastIndicator()
        updateIndicatorDescriptions()
    }

    val isCurrentPageFull: Boolean
        get() {
            val page = viewPager.getCurrentItem()
            // Returns false when the current page has no container in containerMap yet.
            val pageContainer = pagerAdapter.containerMap.get(page) as EditablePageContainer?
            return pageContainer != null && pageContainer.isAppListFull()
        }

    fun updateLastIndicator() {
        val pageIndicator = pageIndicator
        val lastIndex = pageIndicator.getChildCount() - 1
        val lastIndicator = pageIndicator.getChildAt(lastIndex)
        if (lastIndicator != null) {
            lastIndicator.setOnClickListener(ClickHandler(lastIndex, 3, this))
            val res = lastIndicator.getResources()
            // The last child shows selection through its alpha rather than through a drawable.
            lastIndicator.alpha = ScreenUtils.getFloatValue(
                res, if (lastIndex == viewPager.getCurrentItem())
                    R.dimen.page_indicator_selected_alpha
                else
                    R.dimen.page_indicator_not_selected_alpha
            )
        }
    }

    fun moveAppTo(app: AppInfo2, x: Float, y: Float) {
        // Starts from screenId, then is replaced by the index of the last page holding an app with
        // the same package name.
        var originalPage = app.screenId
        var originalIndex = 0
        val newPage = viewPager.getCurrentItem()
        val pages = pagerAdapter.pages
        if (newPage >= 0) {
            var pageIndex = 0
            for (page in pages) {
                var prev: AppInfo2? = null
                for (selectedApp in page) {
                    if (selectedApp.packageName == app.packageName) {
                        prev = selectedApp
                        break
                    }
                }
                if (prev != null) {
                    originalPage = pageIndex
                }
                pageIndex++
            }
            // The app is taken out of its old page first. Its index is kept so it can be put back
            // if there is no drop slot.
            if (originalPage >= 0 && originalPage < pages.size) {
                originalIndex = pages.get(originalPage).indexOf(app)
                pages.get(originalPage).remove(app)
            }
            app.screenId = newPage
            // A result of -1 means no drop slot. The app then returns to its old page and index,
            // provided that page index is valid.
            val dropIndex = pagerAdapter.findDropPosition(newPage, x, y)
            if (dropIndex > -1) {
                // Logs 0 for a drop back onto the same page and index, and 1 for a real move.
                AnalyticsHelper.logScreenEvent(
                    if (originalPage == newPage && originalIndex == dropIndex) 0L else 1L,
                    "Page216", "event2052"
                )
                pages.get(newPage).add(dropIndex, app)
            } else if (originalPage >= 0 && originalPage < pages.size) {
                pages.get(originalPage).add(originalIndex, app)
            }
        }
        // Adapter positions and drag previews are refreshed before any trimming of the page list.
        pagerAdapter.updateItemPositions()
        onDragEnded()
        if (this.hasNewPage) {
            // With more than one page and an empty last page, that page is removed. Otherwise the
            // new page is kept and one dot is added for it.
            if (pages.size > 1 && pages.last().isEmpty()) {
                pages.removeAt(pages.lastIndex)
                pagerAdapter.notifyDataSetChanged()
            } else {
                addIndicators(1)
            }
        }
    }

    fun updateIndicatorDescriptions() {
        val pageIndicator = pageIndicator
        val lastPageIndex = pageIndicator.getChildCount() - 1
        // Labels each dot with its 1-based number out of lastPageIndex, which is the child count
        // minus the last child. The selected dot also gets the current-page phrase.
        for (i in 0..<lastPageIndex) {
            val indicator = pageIndicator.getChildAt(i)
            val current = (if (i == viewPager.getCurrentItem()) ", " + this.getContext()
                .getString(R.string.talkback_current_page) else "")
            indicator.contentDescription = (this.getContext()
                .getString(R.string.talkback_page, i + 1, lastPageIndex) + current)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.home_page_editor, this, true)
        // Both views must exist in home_page_editor; if either is missing, this line throws.
        this.pageIndicator = (this.findViewById<LinearLayout?>(R.id.page_indicator))!!
        this.pagerAdapter = PageAdapter()
        this.viewPager = (this.findViewById<ViewPager2?>(R.id.view_pager))!!
        viewPager.setAdapter(pagerAdapter)
        viewPager.registerOnPageChangeCallback(PageChangeListener(this))
        pagerAdapter.pageEditorListener = ActionCallback(7, this)
        // Keeps up to 40 pages on each side of the current one attached, so their containers stay
        // laid out.
        viewPager.setOffscreenPageLimit(40)
    }
}
