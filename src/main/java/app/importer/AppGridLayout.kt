/*
 * Lays out editable app icons in fixed slots whose geometry is held as layout params in
 * layoutParamsList, and rearranges them when an icon is dropped. updateApps creates one
 * EditableAppView per app and gives it the slot with the same index. indexAt maps a touch point to
 * a slot, mirroring x in right-to-left layouts. onAppDropped uses that slot to shift the other
 * children with short slide animations and then announces the drop cell. Subclasses supply the
 * slot capacity and the spoken text, and layoutParamsList must be filled before apps are added.
 */
package app.importer

import android.content.Context
import android.util.AttributeSet
import android.view.DragEvent
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import app.bitmap.DisplayConstants
import app.bitmap.ScreenUtils
import app.prefs.DeviceInfo
import com.sec.android.app.torverel.R
import config.options.AppInfo2

abstract class AppGridLayout(context: Context, set: AttributeSet?) : RelativeLayout(context, set, 0) {
    /**
     * Set on each drop; updateApps makes the matching app's view INVISIBLE, so it keeps its slot
     * while hidden.
     */
    var draggedApp: AppInfo2? = null
    var appList: List<AppInfo2> = emptyList()
    /**
     * Slot geometry by index; children are handed these same objects, which lets onAppDropped
     * compare a child's params against a slot.
     */
    var layoutParamsList: MutableList<RelativeLayout.LayoutParams> = ArrayList()
    var listener: ItemActionListener? = null

    init {
        val horizontalPadding = getHorizontalPadding()
        setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        // With splitting off, one touch sequence is sent to a single child and not divided among
        // several icons.
        setMotionEventSplittingEnabled(false)
    }

    private fun getHorizontalPadding(): Int {
        // Portrait on a display other than the fold main display uses a fixed margin dimen (tablet
        // or phone); every other case centers a narrower container.
        if (!ScreenUtils.isLandscape(getContext())) {
            if (!com.bumptech.glide.d.E().isFoldMainDisplay()) {
                val resources = getResources()
                com.bumptech.glide.d.E()
                return resources.getDimensionPixelOffset(
                    if (DeviceInfo.isTablet()) R.dimen.edit_home_margin_horizontal_tablet else R.dimen.edit_home_margin_horizontal)
            }
        }
        // Center a container whose width is a fraction of the usable width
        val usableWidth = ScreenUtils.defaultUsableWidth
        // Example: a usable width of 1000 px and a container fraction giving 800 px leave (1000 -
        // 800) / 2 = 100 px on each side.
        return (usableWidth - ScreenUtils.getFractionPixelSize(getContext(), R.fraction.edit_home_container_width, usableWidth)) / 2
    }

    abstract fun getAppListMaxSize(): Int

    abstract fun buildAccessibilityText(row: Int, column: Int, title: String): String?

    fun isAppListFull(): Boolean {
        // Exact equality with the subclass's maximum decides fullness.
        return getAppListMaxSize() == appList.size
    }

    open fun updateApps(list: List<AppInfo2>) {
        appList = list
        removeAllViews()
        // Drops views still playing a removal animation, so old icons do not linger over the
        // rebuilt grid.
        clearDisappearingChildren()
        for ((index, app) in list.withIndex()) {
            // Once the index reaches the number of slots, the loop returns, so apps beyond the
            // last slot get no view.
            if (index != layoutParamsList.size) {
                val context = getContext()
                val layoutParams = layoutParamsList[index]
                val firstHandler = PopupActionHandler(this)
                val secondHandler = PopupActionHandler(this)
                val editableAppView = EditableAppView(
                    context,
                    app,
                    layoutParams,
                    index,
                    firstHandler,
                    secondHandler
                )
                // The app being dragged stays invisible; its slot is still taken.
                editableAppView.setVisibility(if (app == draggedApp) View.INVISIBLE else View.VISIBLE)
                addView(editableAppView)
            } else {
                return
            }
        }
    }

    open fun indexAt(x: Float, y: Float): Int {
        var adjustedX = x
        if (ScreenUtils.isRtlLayout()) {
            // Slot margins are measured from the left, so x is mirrored first: width 1000 and x
            // 200 test against 800.
            adjustedX = getWidth().toFloat() - x
        }
        val iterator: Iterator<RelativeLayout.LayoutParams> = layoutParamsList.iterator()
        while (iterator.hasNext()) {
            val layoutParams = iterator.next()
            val leftMargin = layoutParams.leftMargin
            // Hit test is half-open: left <= x < left + width and top <= y < top + height, so a
            // shared edge belongs to the next slot.
            if (leftMargin <= adjustedX) {
                if (layoutParams.width + leftMargin > adjustedX) {
                    val topMargin = layoutParams.topMargin
                    if (topMargin <= y && layoutParams.height + topMargin > y) {
                        return layoutParamsList.indexOf(layoutParams)
                    }
                }
            }
        }
        // -1 means the point lies in no slot, for example in the padding.
        return -1
    }

    fun onAppDropped(dragEvent: DragEvent) {
        // The drag's local state must be an EditableAppView whose tag is an AppInfo2; any other
        // type throws a ClassCastException.
        val tag = (dragEvent.getLocalState() as EditableAppView).getTag()
        val app = tag as AppInfo2
        draggedApp = app
        // An app from outside this grid is ignored when the grid is full, but draggedApp is still
        // updated.
        if (!appList.contains(app) && isAppListFull()) {
            return
        }
        val draggedIndex = appList.indexOf(app)
        // When there are more apps than slots, no drop slot is chosen, so children only close the
        // dragged app's gap.
        val dropIndex = if (layoutParamsList.size < appList.size) -1 else indexAt(
            dragEvent.getX(), dragEvent.getY())
        val childCount = getChildCount()
        for (childIndex in 0 until childCount) {
            // Example: dragging index 1 to drop slot 3 with five children maps child 0 to 0, skips
            // child 1, child 2 to 1, child 3 to 2 and child 4 to 3 then 4, leaving slot 3 free.
            val shiftedIndex = if (childIndex == draggedIndex) {
                -1
            } else if (draggedIndex != -1 && draggedIndex < childIndex) {
                childIndex - 1
            } else {
                childIndex
            }
            val targetIndex = if (dropIndex != -1 && shiftedIndex >= dropIndex) shiftedIndex + 1 else shiftedIndex
            val childAt = getChildAt(childIndex)
            // The dragged child (-1) and any target past the last slot are skipped.
            if (childAt is EditableAppView && targetIndex >= 0 && targetIndex < layoutParamsList.size) {
                val layoutParams = layoutParamsList[targetIndex]
                // Only children whose slot actually changes are moved and animated.
                if (childAt.getLayoutParams() != layoutParams) {
                    val layoutParams2 = childAt.getLayoutParams() as RelativeLayout.LayoutParams
                    val deltaX = layoutParams2.leftMargin - layoutParams.leftMargin
                    val layoutParams3 = childAt.getLayoutParams() as RelativeLayout.LayoutParams
                    // The animation starts at the old position's offset from the new slot and
                    // slides to 0, so the icon visibly moves from old to new.
                    val translateAnimation = TranslateAnimation(deltaX.toFloat(), 0.0f, (layoutParams3.topMargin - layoutParams.topMargin).toFloat(), 0.0f)
                    translateAnimation.setDuration(100L)
                    // The new params are applied before the animation starts, so the view is laid
                    // out in its new slot and only drawn at the old position while it slides.
                    childAt.setLayoutParams(layoutParams)
                    childAt.clearAnimation()
                    childAt.startAnimation(translateAnimation)
                }
            }
        }
        val title = (dragEvent.getLocalState() as EditableAppView).getTitle()
        // Row and column are 1-based: with 4 columns, drop slot 5 is row 2, column 2.
        val columns = DisplayConstants.compactSpan
        if (dropIndex != -1) {
            announceForAccessibility(buildAccessibilityText((dropIndex / columns) + 1, (dropIndex % columns) + 1, title))
        }
    }

    fun setOnChangedListener(itemActionListener: ItemActionListener) {
        this.listener = itemActionListener
    }
}
