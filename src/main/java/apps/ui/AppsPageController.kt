/*
 * Drives the paged apps screen. The constructor attaches a PagerTouchController to the pager for
 * touches and page changes, looks up the page indicator and hotseat, may create the affordance
 * animation, and installs an AppsPagerAdapter through setupLayout. updatePages rebuilds pages and
 * hotseat from binding.items, then syncs the indicator, the touch controller's page count and the
 * current page. Pages are inserted in reverse for right-to-left layouts, so resetPage and the
 * content-page transitions mirror their direction when rtl is set.
 */
package apps.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.bitmap.DisplayConstants
import app.bitmap.HomeScreenUtils
import app.bitmap.IntentHelper
import app.bitmap.ScreenUtils
import app.creations.detail.ActionCallback
import app.databinding2.AppsBaseBinding
import app.kidsmode.util.KidsModeUtils
import app.screen.KidsModeManager
import app.torverel.util.UserProfileManager
import app.text.KidsUtils
import prefs.PreferenceStore
import analytics.AnalyticsHelper
import com.airbnb.lottie.LottieAnimationView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.apps.ui.AppsPageIconView
import com.sec.android.app.torverel.apps.ui.HotseatContainer
import com.sec.android.app.torverel.common.ui.KidsViewPager
import config.options.AppInfo2
import kids.notification.NotificationStats
import reminder.IdleEvent

class AppsPageController(
    val context: Context,
    val binding: AppsBaseBinding,
    val activityResult: HomeActivityLaunchers
) {
    val rtl: Boolean = ScreenUtils.isRtlLayout()
    val showAffordance: Boolean = HomeScreenUtils.areAnimationsEnabled(context)
    val pageListener: PagerTouchController
    val pageIndicator: AppsPageIconView
    val hotseatView: HotseatContainer
    var affordanceAnimator: com.bumptech.glide.AffordanceAnimator? = null

    init {
        pageListener = PagerTouchController(this, rtl)
        val viewPager = viewPager

        viewPager.setOnTouchListener(pageListener)
        viewPager.addOnPageChangeListener(pageListener)
        viewPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
        binding.progressWindow.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO)

        pageIndicator = binding.root.findViewById(R.id.apps_page_indicator)
        hotseatView = binding.root.findViewById(R.id.hotseat_gridview)

        // affordanceAnimator stays null when animations are disabled, so any user of it must check
        // for null.
        if (showAffordance) {
            affordanceAnimator = com.bumptech.glide.AffordanceAnimator(binding.root.findViewById<LottieAnimationView>(R.id.affordance_anim), rtl)
        }

        // The adapter created here is the one that updatePages later casts to AppsPagerAdapter.
        setupLayout()
    }

    val viewPager: KidsViewPager
        get() = binding.viewPager

    fun updatePages(forceRefresh: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val items = (binding.items ?: return) as List<AppInfo2>
        AnalyticsHelper.putStatusPref(context, "status9019", items.size)

        val adapter = viewPager.adapter as AppsPagerAdapter
        // The old page count is kept before clearing so it can be compared once the pages are
        // rebuilt.
        val previousPageCount = adapter.pages.size
        adapter.pages.clear()

        var hotseatCount = 0
        // -100 marks that no page is open yet.
        var currentScreen = -100
        val pageItems = ArrayList<AppInfo2>()

        // A new page starts when the screen id changes or the current page is full.
        for (appInfo in items) {
            // Hotseat items are counted but left off the pages; they go to hotseatView further
            // down.
            if (appInfo.isHotseat()) {
                hotseatCount++
                continue
            }
            // Example with wideSpan 4 and non-hotseat screen ids 0,0,0,0,0,1: the pages are the
            // first four items, then the fifth item, then the screen-1 item. The marker reset
            // after a full page makes the next item open a fresh page even on the same screen.
            // addPage clears pageItems, so one buffer is reused.
            if (currentScreen == -100) {
                currentScreen = appInfo.screenId
            } else if (currentScreen != appInfo.screenId) {
                adapter.addPage(pageItems)
                currentScreen = appInfo.screenId
            }
            pageItems.add(appInfo)
            if (pageItems.size >= DisplayConstants.wideSpan) {
                adapter.addPage(pageItems)
                currentScreen = -100
            }
        }
        // This flushes the last partial page. When every item is in the hotseat, an empty list
        // included, one empty page is added so the pager always has a page.
        if (pageItems.isNotEmpty() || items.size == hotseatCount) adapter.addPage(pageItems)
        // Because the adapter returns POSITION_NONE, this recreates every page view.
        adapter.notifyDataSetChanged()

        val currentChild = viewPager.getChildAt(viewPager.currentItem)
        if (currentChild != null) {
            // FOCUS_AFTER_DESCENDANTS lets the grid's tiles take focus before their container
            // does.
            val gridParent = currentChild.findViewById<ViewGroup>(R.id.gridView).parent
            if (gridParent != null) {
                (gridParent as LinearLayout).descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            }
        }

        val pageCount = adapter.pages.size
        val currentPosition = viewPager.currentItem

        pageIndicator.setupPages(pageCount, ActionCallback(5, this))
        pageIndicator.updateIndicators(currentPosition)
        // The touch controller takes its page count from the indicator's child count after
        // setupPages has run.
        pageListener.pageCount = pageIndicator.childCount

        // The pager jumps back to the start page on the first build or when the page count
        // changed; otherwise the user's page is kept.
        if (previousPageCount == 0 || previousPageCount != adapter.pages.size) {
            resetPage()
        }

        val hotseatItems = items.filterTo(ArrayList()) { it.isHotseat() }
        hotseatView.setup(hotseatItems, activityResult)

        val currentHotseatAdapter = hotseatView.adapter
        // When not forced, and the hotseat already shows the same packages in the same order, only
        // the adapter's list is swapped and the adapter is kept. Any change in count or order, or
        // forceRefresh, builds a new AppGridAdapter.
        if (currentHotseatAdapter != null && !forceRefresh) {
            val currentItems = (currentHotseatAdapter as AppGridAdapter).apps
            if (currentItems.size == hotseatItems.size) {
                val isSame = currentItems.withIndex().all { (index, item) ->
                    (item as AppInfo2).packageName == hotseatItems[index].packageName
                }
                if (isSame) {
                    (hotseatView.adapter as AppGridAdapter).apps = hotseatItems
                    return
                }
            }
        }
        hotseatView.adapter = AppGridAdapter(hotseatView.context, hotseatItems, activityResult)
    }

    fun openContentPage() {
        // Nothing happens unless the current user's profile turns on the content page.
        if (!UserProfileManager.getCurrentUserInfo().showContentPage) return

        val tag = KidsUtils::class.java.simpleName
        val context = context
        if (KidsUtils.defaultRequestCode > 0) {
            KidsUtils.defaultRequestCode = PreferenceStore.getInt(context, "showContentPageAffordanceScore", 43)
        }

        var code = KidsUtils.defaultRequestCode
        // A positive score is lowered by one and saved, and a result that is a multiple of ten is
        // saved as 0. For example, 43 is saved as 42, but 41 becomes 40 and is saved as 0.
        if (code > 0) {
            code--
            PreferenceStore.putInt(context, "showContentPageAffordanceScore", if (code % 10 == 0) 0 else code)
        }

        KidsModeUtils.logInfo(tag, "decreaseScore : $code")
        val initialState = KidsModeManager.initialState
        // IdleEvent is sent to KidsModeManager before the content page opens.
        KidsModeManager.dispatch(IdleEvent.INSTANCE)

        // The explicit component starts in a new task and as a new document.
        val intent = Intent().apply {
            setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.contentpage.ContentPageActivity")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        }
        // The enter and exit animations swap sides when rtl is set, matching the reversed page
        // order.
        IntentHelper.startActivityWithTransition(context, if (rtl) R.anim.store_enter_from_right else R.anim.store_enter_from_left, intent, if (rtl) R.anim.store_exit_to_left else R.anim.store_exit_to_right)
    }

    fun resetPage() {
        // Right-to-left pages are inserted in reverse, so the first logical page sits at the last
        // index.
        viewPager.setCurrentItem(if (rtl) pageIndicator.childCount - 1 else DEFAULT_INDEX)
    }

    /**
     * The pager's top margin is the action bar height plus a fraction-based padding, and the
     * padding is dropped in landscape. The progress window gets no end padding in full-screen
     * layouts.
     */
    fun setupLayout() {
        val pager = viewPager
        pager.adapter = AppsPagerAdapter(context, rtl, activityResult)

        (viewPager.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            ScreenUtils.getActionBarHeight(context) + if (ScreenUtils.isLandscape(context)) 0
            else ScreenUtils.getMarginFraction(context, R.fraction.apps_layout_padding_top, 2)

        val paddingHorizontal = ScreenUtils.getMarginFraction(context, R.fraction.apps_layout_padding_horizontal, 1)
        binding.progressWindow.apply {
            setPaddingRelative(paddingHorizontal, 0, if (ScreenUtils.isFullScreenLayout(context)) 0 else paddingHorizontal, 0)
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomMargin = ScreenUtils.getMarginFraction(context, R.fraction.apps_layout_padding_bottom, 2)
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        (binding.bottomIndicatorLayout.layoutParams as LinearLayout.LayoutParams).height =
            ScreenUtils.getMarginFraction(context, R.fraction.apps_layout_indicator_height, 2)
    }

    /** Refreshes the badge of every tile on the pages and in the hotseat (see [refreshItem]). */
    val pageState: Runnable
        get() = Runnable { refreshTiles(binding.root) }

    /**
     * Depth-first walk of the view tree; any view whose tag is an AppsItemView, as set in its
     * init, counts as a tile.
     */
    private fun refreshTiles(view: View) {
        if (view.tag is AppsItemView) refreshItem(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) refreshTiles(view.getChildAt(i))
    }

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun refreshItem(view: View) {
            // The view's tag must be an AppsItemView, or the cast throws.
            val itemView = view.tag as AppsItemView
            val appInfo = itemView.itemBinding.appInfo ?: return
            val currentCount = itemView.badgeText.getCount()
            val newCount = NotificationStats.getNotificationCount(appInfo.packageName)

            KidsModeUtils.logInfo("m", "${appInfo.packageName} : curr-$currentCount, new-$newCount")
            if (currentCount < 0 && newCount > 0 || currentCount >= 0 && currentCount != newCount) {
                itemView.updateState()
            }
        }
    }
}
