/*
 * Base RecyclerView adapter that adds multi-select through an action mode. Selection lives in a
 * SparseBooleanArray keyed by position, with a separate running count, so selection follows the
 * slot and not the item. startActionMode begins the flow, and onCreateActionMode inflates the
 * menus and builds a custom app bar with a select-all checkbox. toggleItem, selectAll and
 * deselectAll change the selection, and updateActionModeUi then refreshes the header and
 * accessibility text and drives animateBottomBar; toggleItem and onCreateActionMode make that call
 * themselves. A bottom navigation bar carries the same action menu when present, and
 * onDestroyActionMode clears the selection and restores the titles.
 */
package app.kids.ui

import android.app.Activity
import android.util.SparseBooleanArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.annotation.MenuRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.view.ActionMode
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsHelper
import app.actions.ListenerAdapter
import app.bitmap.HomeScreenUtils
import app.bitmap.ScreenUtils
import app.bottombar.BottomBarVisibilityCallback
import app.handler.MultiTypeHandler
import app.media2.PhotoIntents
import app.navigation.NavigationItemListener
import layout.GlobalLayoutListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.BaseActivity
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableAppBarView

/**
 * actionMenuRes is inflated into both the action mode menu and the bottom bar. thumbnailMode only
 * changes the select-all checkbox color. A null bottomNavigationView makes the bar count as
 * hidden, so the done item stays in the action mode menu.
 */
abstract class SelectableAdapter(
    activity: Activity,
    @JvmField @MenuRes val actionMenuRes: Int,
    @JvmField val pageId: String?,
    @JvmField val bottomNavigationView: BottomNavigationView?,
    @JvmField val thumbnailMode: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ActionMode.Callback {
    @JvmField
    var actionBar: ActionBar? = null

    @JvmField
    var actionDoneListener: ActionCallbacks? = null

    @JvmField
    var actionMode: ActionMode? = null

    @JvmField
    var activity: BaseActivity? = null
    /**
     * Read once at construction. When false, animateActionMode skips every view animation and
     * animateBottomBar applies visibility at once.
     */
    @JvmField
    val animatable: Boolean

    @JvmField
    var bottomBarAnimator: BottomBarAnimator? = null
    /**
     * Visibility the bottom bar is recorded as having; it starts at 0, which equals View.VISIBLE.
     * animateBottomBar does nothing when asked for this same value.
     */
    @JvmField
    var bottomBarVisibility: Int = 0
    @JvmField
    val checkedChangeListener = ListenerAdapter(26, this)

    /**
     * Guard for the done action: at 0, onActionItemClicked lets one tap through and sets it to 1;
     * onDestroyActionMode resets it to 0. The initial View.VISIBLE is also 0.
     */
    @JvmField
    var doneClicked: Int = View.VISIBLE

    @JvmField
    var doneMenuItem: MenuItem? = null
    /**
     * getItem returns null for a position past the end of this list instead of throwing.
     */
    @JvmField
    var items: ArrayList<Any?> = ArrayList()

    @JvmField
    var recyclerView: RecyclerView? = null

    @JvmField
    var selectableAppBarView: SelectableAppBarView? = null
    /**
     * Running count kept by setItemSelected and restoreSelection; it is never recomputed from
     * selectedPositions.
     */
    @JvmField
    var selectedCount: Int = 0

    /**
     * Keyed by adapter position. Entries set to false stay in the array after deselection, which
     * is why getSelectedItems filters on the value.
     */
    @JvmField
    val selectedPositions: SparseBooleanArray = SparseBooleanArray()

    /**
     * Only read here: it makes isBottomBarHidden depend on the full-screen layout, and it makes
     * configureActionModeView refresh the action mode UI.
     */
    @JvmField
    var selectionEnabled: Boolean = false

    /**
     * Only a BaseActivity is kept. With any other Activity, activity and actionBar stay null, and
     * startActionMode then cannot start an action mode.
     */
    init {
        animatable = HomeScreenUtils.areAnimationsEnabled(activity)
        setHasStableIds(true)
        if (activity is BaseActivity) {
            this.activity = activity
            val handler = MultiTypeHandler(5, this)
            // A destroyed activity does not get the handler as its holder, though actionBar is
            // still read from it.
            if (activity.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                activity.holder = handler
            }
            actionBar = activity.supportActionBar
        }
        selectedPositions.clear()
    }

    /**
     * Positions come out in ascending order because SparseBooleanArray keys are sorted. For
     * example, entries {2:true, 5:false, 7:true} give [2, 7].
     */
    fun getSelectedItems(): ArrayList<Int> {
        val items: ArrayList<Int> = ArrayList<Int>()
        val selected: SparseBooleanArray = this.selectedPositions
        var i: Int = 0
        val size: Int = selected.size()
        while (i < size) {
            val key: Int = selected.keyAt(i)
            val value: Boolean = selected.valueAt(i)
            if (value) {
                items.add(key)
            }
            i++
        }
        return items
    }

    open fun getSelectItemsText(): String? {
        val context = this.activity
        if (context != null) {
            return context.getString(R.string.select_items)
        } else {
            return null
        }
    }

    open val selectedItemCount: Int
        get() {
            return this.selectedCount
        }

    /**
     * True when there is no bar at all, or when selectionEnabled is set and the activity uses a
     * full-screen layout. updateActionModeUi then shows the done item in the action mode menu
     * instead.
     */
    fun isBottomBarHidden(): Boolean {
        return this.bottomNavigationView == null || this.selectionEnabled && ScreenUtils.isFullScreenLayout(
            this.activity
        )
    }

    /**
     * onCreateActionMode uses this to select the only item straight away.
     */
    open fun isSingleItem(): Boolean {
        return this.itemCount == 1
    }

    fun isLastPosition(position: Int): Boolean {
        return position == this.itemCount - 1
    }

    fun getItem(position: Int): Any? {
        return if (position < this.items.size) this.items.get(position) else null
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * Ids are positions, so the stable ids follow slots rather than items.
     */
    final override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Compares counts only, so an empty list with nothing selected counts as all selected (0 ==
     * 0).
     */
    open fun isAllSelected(): Boolean {
        return selectedItemCount == itemCount
    }

    val isActionModeActive: Boolean
        get() = actionMode != null

    /**
     * A group is a run of non-type-1 rows bounded by type-1 rows or the list ends, and type-1 rows
     * always get mask 0. For example, with types [1, 0, 0, 0, 1], position 1 gets 3, position 2
     * gets 0 and position 3 gets 12; a lone 0 between two 1s gets 15.
     */
    open fun applyItemBackground(holder: SelectableViewHolder, position: Int) {
        val type: Int = this.getItemViewType(position)
        // Using NO_POSITION at the ends keeps getItemViewType from being asked for -1 or
        // itemCount.
        val previousType: Int =
            if (position == 0) RecyclerView.NO_POSITION else this.getItemViewType(position - 1)
        val nextType: Int =
            if (position == this.itemCount - 1) RecyclerView.NO_POSITION else this.getItemViewType(
                position + 1
            )
        // Corner mask of the item within its group: 3 first, 12 last, 15 single
        var backgroundMask: Int = 0

        if (type != 1) {
            if (previousType == 1 || position == 0) {
                backgroundMask = if (nextType == 1 || position == this.itemCount - 1) {
                    15
                } else {
                    3
                }
            } else if (position == (this.itemCount - 1) || nextType == 1) {
                backgroundMask = 12
            }
        }

        holder.roundedCorners = backgroundMask
    }

    /**
     * Logs the same event as selectAll and changes only the selection state through
     * setItemSelected. It neither refreshes the action mode UI nor notifies the adapter, so that
     * is left to the caller.
     */
    open fun deselectAll() {
        AnalyticsHelper.insertLogWithDefaults(12, this.pageId, "event2020", null)
        for (i in 0..<this.itemCount) {
            if (this.selectedPositions.get(i)) {
                this.setItemSelected(i, false)
            }
        }
    }

    /**
     * Only unselected positions go through setItemSelected. As with deselectAll, the UI is not
     * refreshed here; onCreateActionMode follows it with updateActionModeUi.
     */
    open fun selectAll() {
        AnalyticsHelper.insertLogWithDefaults(12, this.pageId, "event2020", null)
        for (i in 0..<this.itemCount) {
            if (!this.selectedPositions.get(i)) {
                this.setItemSelected(i, true)
            }
        }
    }

    /**
     * The list is copied, and selectedPositions is left untouched, so positions selected before
     * the call stay selected against the new items.
     */
    open fun setItems(items: List<*>) {
        this.items = ArrayList(items)
        this.notifyDataSetChanged()
    }

    /**
     * Needs actionMode set first, as onCreateActionMode does. The bar's old menu is cleared before
     * inflating, so items are not doubled when this runs again. The bar's visibility is recorded
     * as GONE when it counts as hidden.
     */
    fun inflateActionMenu() {
        val mode = this.actionMode
        if (mode != null) {
            mode.menuInflater.inflate(actionMenuRes, mode.menu)
            this.doneMenuItem = mode.menu.findItem(R.id.action_done)
            this.doneMenuItem?.icon = null
            val bottomNavigationView = this.bottomNavigationView
            if (bottomNavigationView != null) {
                bottomNavigationView.menu.clear()
                bottomNavigationView.inflateMenu(actionMenuRes)
                bottomNavigationView.setOnItemSelectedListener(NavigationItemListener(5, this, mode))
                this.bottomBarVisibility =
                    if (this.isBottomBarHidden()) View.GONE else bottomNavigationView.getVisibility()
            }
        }
    }

    /**
     * Rebuilds the selection from a position list such as getSelectedItems returns. selectedCount
     * is taken from the list size rather than counted from the array.
     */
    fun restoreSelection(selected: ArrayList<Int>) {
        this.selectedPositions.clear()
        val iterator: MutableIterator<*> = selected.iterator()
        while (iterator.hasNext()) {
            val selectedPosition: Int = ((iterator.next() as Int))
            this.selectedPositions.put(selectedPosition, true)
        }
        this.selectedCount = selected.size
    }

    /**
     * Only the done item is handled. doneClicked lets it reach actionDoneListener once per action
     * mode, and a second tap returns false. Any other item returns true with nothing done here.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            if (this.doneClicked != 0) {
                return false
            }
            this.doneClicked = 1
            if (this.actionDoneListener != null) {
                val listener = this.actionDoneListener!!
                listener.onActionDone()
            }
        }
        return true
    }

    /**
     * The animator is created here, so animateBottomBar has no animator to run until the adapter
     * is attached.
     */
    final override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        this.bottomBarAnimator =
            BottomBarAnimator(this.activity, this.bottomNavigationView, recyclerView)
    }

    /**
     * Order matters. actionMode is stored before inflateActionMenu and configureActionModeView,
     * which both read it. The custom view is set before configureActionModeView sizes it. A
     * single-item list is selected before updateActionModeUi, so the header shows the count.
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        AnalyticsHelper.insertLogWithDefaults(14, this.pageId, null, null)
        this.actionMode = mode
        this.inflateActionMenu()
        // setSelectableAppBar attaches the select-all listener, the title and the thumbnail
        // checkbox color to whichever view it ends up with.
        this.setSelectableAppBar(
            if (this.activity != null) SelectableAppBarView(
                (this.activity)!!
            ) else null
        )
        mode.setCustomView(this.selectableAppBarView)
        val activity = this.activity
        if (activity != null) {
            val appBarLayout = activity.findViewById<AppBarLayout?>(R.id.app_bar)
            // This same listener object is removed again in onDestroyActionMode.
            appBarLayout?.addOnOffsetChangedListener(ActionModeOffsetListener)
        }

        this.configureActionModeView()
        if (this.isSingleItem()) {
            this.selectAll()
        }

        this.updateActionModeUi()
        this.notifyDataSetChanged()
        val recyclerView = this.recyclerView
        if (recyclerView != null) {
            val observer = recyclerView.getViewTreeObserver()
            if (observer != null) {
                observer.addOnGlobalLayoutListener(GlobalLayoutListener(3, this))
            }
        }

        return true
    }

    /**
     * Clears the selection and the done guard, and hides the bar without animation. It then copies
     * the action bar's title back to the collapsing toolbar, replacing the selection title that
     * updateActionModeUi put there. actionMode is cleared before notifyDataSetChanged, so
     * rebinding sees action mode as inactive. animateActionMode(false) then shows the action bar
     * again.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        this.bottomNavigationView?.setVisibility(View.GONE)
        this.doneClicked = 0
        this.selectedPositions.clear()
        this.selectedCount = 0
        val title = if (this.actionBar != null) this.actionBar!!.title?.toString() else null
        val activity = this.activity
        if (activity != null) {
            val collapsingToolbarLayout =
                activity.findViewById<CollapsingToolbarLayout?>(R.id.collapsing_toolbar)
            collapsingToolbarLayout?.setTitle(title)
        }

        if (activity != null && activity.supportActionBar != null) {
            activity.supportActionBar!!.title = title
        }

        if (activity != null) {
            val appBarLayout = activity.findViewById<AppBarLayout?>(R.id.app_bar)
            if (appBarLayout != null) {
                appBarLayout.removeOnOffsetChangedListener(ActionModeOffsetListener)
            }
        }

        this.actionMode = null
        this.notifyDataSetChanged()
        this.animateActionMode(false)
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        this.updateActionModeUi()
        return true
    }

    /**
     * Builds a view from the activity when given null; without an activity the result stays null
     * and nothing is configured. A null getSelectItemsText gives an empty title.
     */
    fun setSelectableAppBar(appBarView: SelectableAppBarView?) {
        var appBarView = appBarView
        if (appBarView == null) {
            appBarView =
                if (this.activity != null) SelectableAppBarView((this.activity)!!) else null
        }

        if (appBarView != null) {
            appBarView.setOnCheckedChangeListener(this.checkedChangeListener)
            val string = this.getSelectItemsText()
            appBarView.title = string ?: ""
            if (this.thumbnailMode) {
                appBarView.setSelectAllCheckboxColor(R.color.select_all_checkbox_color_for_thumbnail)
            }
        }

        this.selectableAppBarView = appBarView
    }

    /**
     * Does nothing outside action mode. event2021 is logged for every page except Page207.
     */
    fun toggleItem(position: Int, isSelected: Boolean) {
        if (this.isActionModeActive) {
            this.setItemSelected(position, isSelected)
            this.updateActionModeUi()
            this.notifyDataSetChanged()
            if ("Page207" != this.pageId) {
                AnalyticsHelper.insertLogWithDefaults(12, this.pageId, "event2021", null)
            }
        }
    }

    /**
     * The action bar is hidden on enable and shown on disable even when animations are off. The
     * remaining steps need an attached RecyclerView and animations on. Only holders currently laid
     * out are animated, because findViewHolderForAdapterPosition returns null for other positions,
     * and type-1 rows are skipped.
     */
    fun animateActionMode(enable: Boolean) {
        if (this.actionBar != null) {
            if (enable) {
                this.actionBar!!.hide()
            } else {
                this.actionBar!!.show()
            }
        }
        val recyclerView = this.recyclerView
        if (recyclerView != null && animatable) {
            val selectableAppBarView = this.selectableAppBarView
            if (selectableAppBarView != null) {
                if (enable) {
                    selectableAppBarView.selectAllCheckBox.startAnimation(
                        AnimationUtils.loadAnimation(
                            selectableAppBarView.context,
                            R.anim.select_all_checkbox_fade_in
                        )
                    )
                    selectableAppBarView.selectAllTextView.startAnimation(
                        AnimationUtils.loadAnimation(
                            selectableAppBarView.context,
                            R.anim.select_all_text_fade_in
                        )
                    )
                } else {
                    selectableAppBarView.selectAllLayout.startAnimation(
                        AnimationUtils.loadAnimation(
                            selectableAppBarView.context,
                            R.anim.select_all_fade_out
                        )
                    )
                }
            }

            for (i in 0..<this.itemCount) {
                val holder =
                    recyclerView.findViewHolderForAdapterPosition(i) as? SelectableViewHolder
                if (holder != null && holder.itemViewType != 1) {
                    val actionModeView = holder.actionModeView
                    val activity = this.activity
                    if (actionModeView != null) {
                        actionModeView.startAnimation(
                            AnimationUtils.loadAnimation(
                                activity,
                                if (enable) R.anim.list_action_mode_fade_in else R.anim.list_action_mode_fade_out
                            )
                        )
                    }
                    val checkBox = holder.checkBox
                    if (checkBox != null) {
                        checkBox.startAnimation(
                            AnimationUtils.loadAnimation(
                                activity,
                                if (enable) R.anim.select_all_checkbox_fade_in else R.anim.select_all_fade_out
                            )
                        )
                        // Snaps the checkbox drawable to its current state, so its own
                        // state-change animation does not play alongside the fade.
                        checkBox.jumpDrawablesToCurrentState()
                    }
                }
            }

            // On both enable and disable, the bar is asked to hide unless it already counts as
            // hidden.
            if (!this.isBottomBarHidden()) {
                this.animateBottomBar(View.GONE)
            }
        }
    }

    /**
     * Does nothing when there is no bar or the requested visibility equals bottomBarVisibility.
     * With animations off or an empty list, it applies and records the visibility at once.
     * Otherwise it animates between 0 and the bar's measured height and hands the target to
     * BottomBarVisibilityCallback, without setting bottomBarVisibility here.
     */
    fun animateBottomBar(visibility: Int) {
        val bottomNavigationView = this.bottomNavigationView
        if (bottomNavigationView != null && this.bottomBarVisibility != visibility) {
            if (this.animatable && this.itemCount != 0) {
                // The bar is not hidden while items are still selected
                if (visibility != View.GONE || this.selectedCount <= 0) {
                    val animator = this.bottomBarAnimator
                    if (animator != null) {
                        val bottomBar = animator.bottomBar
                        val selectedItems = this.getSelectedItems()
                        val callback = BottomBarVisibilityCallback(visibility, this)
                        val listener =
                            BottomBarAnimationListener(animator, visibility, callback, selectedItems)
                        if (visibility == View.VISIBLE) {
                            // With exactly one selected item, barHeight becomes that row's bottom
                            // edge. For example, a row at y=300 with a height of 120 gives 420. It
                            // is 0 when the row is not laid out.
                            if (selectedItems.size == 1) {
                                val layoutManager = animator.recyclerView.layoutManager
                                val totalHeight = if (layoutManager != null) {
                                    val v = layoutManager.findViewByPosition(selectedItems.get(0))
                                    if (v != null) v.y.toInt() + v.measuredHeight else 0
                                } else {
                                    0
                                }
                                animator.barHeight = totalHeight
                            }
                            bottomBar?.setVisibility(View.VISIBLE)
                            // measure(0, 0) passes unspecified size specs, so measuredHeight is
                            // the bar's natural height just after it has been made visible.
                            bottomBar?.measure(0, 0)
                            animator.animate(
                                R.anim.bottom_bar_fade_in,
                                listener,
                                0,
                                bottomBar?.measuredHeight ?: 0
                            )
                        } else {
                            // Measured again here so the fade-out starts from the bar's current
                            // natural height.
                            bottomBar?.measure(0, 0)
                            animator.animate(
                                R.anim.bottom_bar_fade_out,
                                listener,
                                bottomBar?.measuredHeight ?: 0,
                                0
                            )
                        }
                    }
                }
            } else {
                this.bottomBarVisibility = visibility
                bottomNavigationView.setVisibility(visibility)
            }
        }
    }

    /**
     * The action mode is started only once; later calls invalidate it, which reruns
     * onPrepareActionMode and so updateActionModeUi. Without a BaseActivity nothing happens.
     */
    fun startActionMode() {
        if (this.actionMode == null) {
            if (this.activity != null) {
                this.actionMode = (this.activity)!!.startSupportActionMode(this)
            }
        } else {
            this.actionMode!!.invalidate()
        }
    }

    /**
     * Refreshes the header checkbox, title and accessibility text from the current counts, and
     * mirrors the app bar title to the collapsing toolbar. It then chooses where the done action
     * lives: in the action mode menu when the bar counts as hidden (shown only with a selection),
     * otherwise on the bottom bar.
     */
    fun updateActionModeUi() {
        val isAllSelected = this.isAllSelected()
        val selectedItemCount = this.selectedItemCount
        if (this.selectableAppBarView != null) {
            val selectableAppBarView = this.selectableAppBarView!!
            val checkBox = selectableAppBarView.selectAllCheckBox
            checkBox.isChecked = isAllSelected
            selectableAppBarView.titleView.text =
                (if (selectedItemCount == 0) selectableAppBarView.noSelectionText else selectableAppBarView.context.getString(
                    R.string.selected_text,
                    selectedItemCount
                ))
            val context = selectableAppBarView.context
            // Builds text of the form "<count selected>, <double tap to (de)select all>
            // <checkbox>, <checked or not>" from string resources. The comma after the count
            // appears only when something is selected.
            selectableAppBarView.selectAllLayout.contentDescription = StringBuilder()
                .append(
                    if (selectedItemCount == 0) context.getString(R.string.talkback_nothing_selected)
                    else context.getString(R.string.selected_text, selectedItemCount) + ","
                ).append(" ")
                .append(
                    context.getString(
                        if (checkBox.isChecked) R.string.talkback_double_tap_to_deselect_all
                        else R.string.talkback_double_tap_to_select_all
                    )
                ).append(" ")
                .append(context.getString(R.string.talkback_checkbox)).append(", ")
                .append(
                    context.getString(
                        if (checkBox.isChecked) R.string.talkback_checked else R.string.talkback_not_checked
                    )
                )
        }

        val title = this.selectableAppBarView?.title
        val activity = this.activity
        if (activity != null) {
            val collapsingToolbarLayout =
                activity.findViewById<CollapsingToolbarLayout?>(R.id.collapsing_toolbar)
            collapsingToolbarLayout?.setTitle(title)
        }

        if (this.isBottomBarHidden()) {
            if (this.doneMenuItem != null) {
                this.doneMenuItem!!.setVisible(selectedItemCount > 0)
            }
            this.animateBottomBar(View.GONE)
        } else {
            if (this.doneMenuItem != null) {
                this.doneMenuItem!!.setVisible(false)
            }
            // Only the delete menu has its done title switched between delete and delete-all. With
            // no selection, the title keeps whatever it had before.
            if (this.actionMenuRes == R.menu.action_mode_delete && this.bottomNavigationView != null && this.bottomNavigationView!!.getMenu() != null) {
                val doneItem =
                    this.bottomNavigationView!!.getMenu()!!.findItem(R.id.action_done)
                if (doneItem != null && selectedItemCount > 0) {
                    doneItem.setTitle(if (isAllSelected) R.string.header_button_delete_all else R.string.header_button_delete)
                }
            }
            // The bar shows only while something is selected.
            this.animateBottomBar(if (selectedItemCount > 0) View.VISIBLE else View.GONE)
        }
    }

    /**
     * The count moves only on a real change. For example, with a count of 2, selecting unselected
     * position 4 gives 3, and selecting it again leaves 3.
     */
    fun setItemSelected(position: Int, isSelected: Boolean) {
        val wasSelected = this.selectedPositions.get(position)
        this.selectedPositions.put(position, isSelected)
        if (wasSelected != isSelected) {
            if (isSelected) this.selectedCount++ else this.selectedCount--
        }
    }

    /**
     * Makes the custom view wrap its width, fill the height and use the default horizontal
     * padding. It needs actionMode and its custom view, which onCreateActionMode sets before
     * calling it.
     */
    fun configureActionModeView() {
        val mode = this.actionMode
        if (mode != null) {
            val view = mode.customView
            if (view != null) {
                view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
                val padding = ScreenUtils.defaultHorizontalPadding
                view.setPadding(padding, 0, padding, 0)
            }
        }
        if (this.selectionEnabled) {
            this.updateActionModeUi()
        }
    }
}
