/*
 * Runs a home-screen editor in which the user drags apps between pager pages and a hotseat, then
 * saves or cancels. The intent decides the mode: the wallpaper editor hides the editor container
 * and adds a wallpaper child fragment, while the normal editor restores state and shows the edit
 * menu. restoreState or a view-model result feeds renderApps, which splits the apps between the
 * two editors; collectAppList joins them back together. currentAppList is the snapshot that
 * hasUnsavedChanges compares against. onSave sends changed lists to the view model, and the
 * selectedState flow then re-renders and finishes the activity.
 */
package app.importer

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import android.os.Handler
import android.os.Looper
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.actions.DeferredActionRunnable
import app.bitmap.AccessibilityUtils
import app.bitmap.ActivityHelper
import app.bitmap.DisplayConstants
import app.bitmap.ScreenUtils
import app.creations.detail.ActionCallback
import app.dao.ActionHandler
import app.kids.ui.UnsavedChangesFragment
import app.kidsmode.util.KidsModeUtils
import app.torverel.util.UserProfileManager
import app.contacts.ui.ProviderFactory
import app.prefs.DeviceInfo
import app.sleeptime.ViewLayoutListener
import app.theme.ThemeResources
import analytics.AnalyticsHelper
import common.FragmentBridge
import profile.ui.FragmentMenuProvider
import config.options.AppInfo2
import config.options.AppKind
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.home.ui.HotseatEditor
import com.sec.android.app.torverel.parentalcontrol.home.ui.PageEditor

class EditHomeFragment : UnsavedChangesFragment(), View.OnDragListener {

    var isWallpaperEditor: Boolean = false
    val viewModel by viewModels<WallpaperViewModel>(factoryProducer = ProviderFactory(10, this) as () -> ViewModelProvider.Factory)
    var currentAppList: List<AppInfo2> = emptyList()

    val isRtl: Boolean = ScreenUtils.isRtlLayout()

    lateinit var editorContainer: ConstraintLayout
    lateinit var pageEditor: PageEditor
    lateinit var hotseatEditor: HotseatEditor

    /**
     * Computed on first use, once the fragment is attached. It is the base height that the pager,
     * indicator and button fractions are taken from.
     */
    val contentHeightOffset: Int by lazy {
        ScreenUtils.defaultUsableHeight - ScreenUtils.getActionBarHeight(context)
    }

    val importAppLauncher = ActivityResultForwarder(ActionHandler(12, this))
    val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        const val NO_VALUE = 0

        // Needs the child's layoutParams to already be ConstraintLayout.LayoutParams, or the cast
        // throws; sets its match-constraint height to a fraction read from a dimen resource.
        fun setPercentHeight(child: View, @DimenRes id: Int) {
            val layoutParam = child.layoutParams as ConstraintLayout.LayoutParams
            layoutParam.matchConstraintPercentHeight =
                ScreenUtils.getDimenFloat(id, child.context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        activity?.setTitle(getString(R.string.home_menu_edit_home_screen))
        // Read before the container's visibility and the mode branch below, since both depend on
        // it.
        isWallpaperEditor = activity?.intent?.getBooleanExtra("is_wallpaper_editor", false) ?: false
        val rootView = inflater.inflate(R.layout.fragment_edit_home, container, false)

        editorContainer = rootView.findViewById(R.id.editor_container)
        editorContainer.setOnDragListener(this)
        if (isWallpaperEditor) editorContainer.visibility = View.INVISIBLE else editorContainer.visibility = View.VISIBLE

        pageEditor = rootView.findViewById(R.id.page_editor)
        hotseatEditor = rootView.findViewById(R.id.hotseat_editor)

        setPercentHeight(rootView.findViewById(R.id.pager_space_top), R.dimen.edit_home_viewpager_top_space)
        setPercentHeight(pageEditor , R.dimen.edit_home_page_editor_height)
        setPercentHeight(hotseatEditor, R.dimen.edit_home_hotseat_editor_height)

        // Pager and indicator heights are fractions of contentHeightOffset, which is where that
        // lazy value is first computed, after the fragment has a context.
        val defaultUsableScreenHeightPixel = ScreenUtils.getFractionPixelSize(context, R.fraction.edit_home_viewpager_height, contentHeightOffset)
        val pageIndicatorHeightPixel = ScreenUtils.getFractionPixelSize(context, R.fraction.edit_home_indicator_height, contentHeightOffset)
        pageEditor.viewPager.layoutParams.height = defaultUsableScreenHeightPixel
        pageEditor.pageIndicator.layoutParams.height = pageIndicatorHeightPixel
        // Both editors are flipped 180 degrees around the Y axis for right-to-left layouts; isRtl
        // is read once when the fragment is constructed.
        pageEditor.rotationY = if (isRtl) 180f else 0f
        hotseatEditor.rotationY = if (isRtl) 180f else 0f

        if (isWallpaperEditor) {
            ActivityHelper.setStatusBarColor(activity, resources.getColor(R.color.background_color, null))
            bindBottomButtons(rootView)
            val preSelectImagePath = activity?.intent?.getStringExtra("com.sec.kidsplat.mediagallery.extra.FILE_PATH")
            // A file path in the intent opens SetWallpaperFragment under tag "n0"; without one,
            // ChangeWallpaperFragment is added under tag "d".
            if (preSelectImagePath != null) {
                showFragment("n0")
            } else {
                showFragment("d")
            }
            editorContainer.viewTreeObserver.addOnGlobalLayoutListener(ViewLayoutListener(3, this, savedInstanceState))
        } else {
            val activity = activity
            if (activity != null) {
                ThemeResources.applyWindowBackground(activity)
            }
            FragmentBridge.addMenuProvider(this, backPressHandler)
            bindBottomButtons(rootView)
            showUnsavedChangesDialog("Page216")
            restoreState(savedInstanceState)
        }
        // Values that are not a State are dropped by the safe cast; each State is handled by
        // bindWallpaperAppListData.
        FragmentBridge.collectFlow(this, viewModel.selectedState) { (it as? State<List<AppInfo2>>)?.let { state -> bindWallpaperAppListData(state) } }
        // The result launcher is registered on every view creation
        importAppLauncher.launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), ActionCallback(6, importAppLauncher) as ActivityResultCallback<ActivityResult>
        )
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops every pending callback on the main handler, including the delayed runnable posted
        // by renderApps, so it can't run against a destroyed view.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Each lookup is null-tolerant, so a layout without one of these views is skipped. Cancel goes
     * through back handling; save goes through onSave.
     */
    fun bindBottomButtons(rootView: View) {
        rootView.findViewById<LinearLayout>(R.id.edit_bottom_navigation)?.apply {
            setPercentHeight(this, R.dimen.edit_home_bottom_navigation_height)
        }
        rootView.findViewById<View>(R.id.edit_bottom_button_space)?.apply {
            layoutParams?.apply {
                com.bumptech.glide.d.E()
                val resId = if (DeviceInfo.isTablet()) {
                    R.dimen.edit_home_bottom_button_space_tablet
                } else {
                    R.dimen.edit_home_bottom_button_space
                }
                this.width = this@EditHomeFragment.resources.getDimensionPixelOffset(resId)
            }
        }
        // Both buttons take their height as the same fraction of contentHeightOffset.
        val cancelButton = rootView.findViewById<TextView>(R.id.edit_button_cancel)
        val buttonHeight = contentHeightOffset
        cancelButton?.apply {
            this.height = ScreenUtils.getFractionPixelSize(this.context, R.fraction.edit_home_button_height, buttonHeight)
            AccessibilityUtils.setButtonAccessibility(this)
            setOnClickListener { handleBack() }
        }
        val saveButton = rootView.findViewById<TextView>(R.id.edit_button_save)
        saveButton?.apply {
            this.height = ScreenUtils.getFractionPixelSize(this.context, R.fraction.edit_home_button_height, buttonHeight)
            AccessibilityUtils.setButtonAccessibility(this)
            setOnClickListener { onSave() }
        }
    }

    override fun onResume() {
        super.onResume()
        val fromDashboard = activity?.intent?.getBooleanExtra("from_dashboard", false) ?: false
        // The analytics category is 2 when the editor was opened from the dashboard, otherwise 1.
        val category = if (fromDashboard) 2L else 1L
        AnalyticsHelper.insertLog("Page216", null, null, category)
    }

    /**
     * Hotseat apps come first, then the page editor's apps; an ArrayList is returned because it is
     * stored as a Serializable and passed as an intent extra.
     */
    fun collectAppList(): ArrayList<AppInfo2> {
        return ArrayList(hotseatEditor.appList + pageEditor.appList)
    }

    override fun onDrag(view: View, dragEvent: DragEvent): Boolean {
        // Each editor is told whether the other side is full and whether the drag point lies
        // outside both, so both can react to the same event.
        val isAppListFull = hotseatEditor.grid.isAppListFull()
        val isCurrentPageFull = pageEditor.isCurrentPageFull
        val isExternal = isOutside(dragEvent.x, dragEvent.y)
        pageEditor.onDragEvent(dragEvent, isAppListFull, isExternal)
        hotseatEditor.onDragEvent(dragEvent, isCurrentPageFull, isExternal)
        if (dragEvent.action == DragEvent.ACTION_DROP) {
            view.announceForAccessibility(getString(R.string.talkback_item_moved))
        }
        // Returning true for every event, ACTION_DRAG_STARTED included, keeps this listener
        // receiving the rest of the drag.
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the original snapshot, the edited arrangement and whether the discard dialog was
        // showing; restoreState reads the same three keys back.
        outState.putSerializable("key_current_app_list", currentAppList as? ArrayList<AppInfo2>)
        outState.putSerializable("key_changed_app_list", collectAppList())
        outState.putBoolean("key_is_save_dialog_show", discardDialog?.isShowing == true)
        super.onSaveInstanceState(outState)
    }

    fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("key_is_save_dialog_show", false)) {
                showDiscardDialog()
            }
            // If either list can't be read back, a warning is logged and the editor keeps whatever
            // it already holds.
            try {
                currentAppList = savedInstanceState.getSerializable("key_current_app_list") as List<AppInfo2>
                val changedAppList = savedInstanceState.getSerializable("key_changed_app_list") as List<AppInfo2>
                renderApps(changedAppList)
            } catch (e: Exception) {
                KidsModeUtils.logWarning("i", "Failed to read parcelable value")
            }
        } else {
            val userId = UserProfileManager.getCurrentUserInfo().kidId
            var appList = viewModel.settings.getApps(userId)
            if (appList != null) {
                val hotseatItemCount = appList.count { it.isHotseat() }
                // When more apps are marked as hotseat than compactSpan allows, the settings
                // rearrange them and the list is read again before rendering.
                if (hotseatItemCount > DisplayConstants.compactSpan) {
                    viewModel.settings.rearrangeApps(userId, appList)
                    appList = viewModel.settings.getApps(userId)
                }
            }
            val apps = appList ?: emptyList()
            // The snapshot is built from new AppInfo2 instances with copied fields, so in-place
            // changes to the rendered objects, such as renumbering screenId and cellIndex, leave
            // it untouched.
            val copiedAppList = apps.map {
                AppInfo2(0).apply {
                    packageName = ""
                    packType = AppKind.UNPACKED
                    kidId = it.kidId
                    packageName = it.packageName
                    path = it.path
                    screenId = it.screenId
                    cellIndex = it.cellIndex
                    packedFlag = it.packedFlag
                    packType = if (path.isNullOrEmpty()) {
                        AppKind.STUB
                    } else if (packedFlag == 0) {
                        AppKind.PACKED
                    } else {
                        AppKind.UNPACKED
                    }
                    this.packType = it.packType
                }
            }
            currentAppList = copiedAppList
            renderApps(apps)
        }
    }

    fun renderApps(appList: List<AppInfo2>) {
        // Apps are grouped in list order, so page grouping assumes the non-hotseat apps arrive
        // sorted by screenId.
        val hotseatAppList = appList.filter { it.isHotseat() }.toMutableList()
        val pageAppList = appList.filter { !it.isHotseat() }.toMutableList()
        val editablePageAdapter = pageEditor.pagerAdapter
        val screenPages = editablePageAdapter.pages
        screenPages.clear()
        val page = mutableListOf<AppInfo2>()
        // NO_VALUE - 100, which is -100, marks that the current page has no screen id yet.
        var prevPage = NO_VALUE - 100
        pageAppList.forEach { app ->
            if (prevPage == -100) {
                prevPage = app.screenId
            } else {
                if (prevPage != app.screenId) {
                    // Gaps in screen ids become empty pages. Given screenIds 0,0,2, the first two
                    // apps form one page; at screen 2, diff = 2-0-1 = 1, so one empty page is
                    // added, giving [[a,b],[],[c]]. A screenId that is lower than the previous one
                    // gives a negative diff and adds no pages.
                    val diff = app.screenId - prevPage - 1
                    screenPages.add(ArrayList(page))
                    page.clear()
                    prevPage = app.screenId
                    for (i in 0 until diff) {
                        screenPages.add(ArrayList())
                    }
                }
            }
            page.add(app)
            // A page is flushed once it holds more than wideSpan apps, and the following app
            // starts a new page with no gap padding.
            if (page.size > DisplayConstants.wideSpan) {
                screenPages.add(ArrayList(page))
                page.clear()
                // A split page starts over without a previous screen id
                prevPage = NO_VALUE - 100
            }
        }
        // The last page is always added, so an empty list still yields one empty page.
        screenPages.add(ArrayList(page))
        editablePageAdapter.notifyDataSetChanged()
        pageEditor.addIndicators(screenPages.size)

        hotseatEditor.appList.clear()
        hotseatEditor.appList.addAll(hotseatAppList)
        hotseatEditor.grid.updateApps(hotseatEditor.appList)
        if (isWallpaperEditor) {
            // In wallpaper mode a deferred action is posted 300 ms after rendering; onDestroyView
            // cancels it if the view goes away first.
            mainHandler.postDelayed(DeferredActionRunnable(26, this), 300L)
        }
    }

    private fun bindWallpaperAppListData(appListState: State<List<AppInfo2>>) {
        when (appListState) {
            is State.Success -> {
                val wallpaperApps = appListState.data
                if (wallpaperApps.isNotEmpty()) {
                    renderApps(wallpaperApps)
                } else {
                    val userId = UserProfileManager.getCurrentUserInfo().kidId
                    val userApps = viewModel.settings.getApps(userId)
                    renderApps(userApps ?: emptyList())
                }
                // A finished save ends the editor, as an unchanged Save does.
                activity?.finish()
            }

            is State.Error -> {
            }
        }
    }

    fun showFragment(tag: String) {
        val fragmentManager = parentFragmentManager
        // Does nothing if a fragment with this tag already exists, for example after recreation.
        // commitAllowingStateLoss lets the add run even after state has been saved.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            var fragment: Fragment = if ("d".equals(tag)) {
                ChangeWallpaperFragment()
            } else {
                SetWallpaperFragment()
            }

            val transaction = fragmentManager.beginTransaction()
            transaction.add(R.id.contentFrame, fragment, tag)
            transaction.commitAllowingStateLoss()
        }
    }

    override fun onSave() {
        // With changes, the list goes to the view model and the activity stays open until its
        // Success state arrives; with no changes, the activity finishes at once.
        AccessibilityUtils.announceForAccessibility(getString(R.string.talkback_saved))
        if (hasUnsavedChanges()) {
            viewModel.requestAppData(collectAppList())
            return
        }
        activity?.finish()
    }

    override fun onOptionSelected(itemId: Int) {
        when (itemId) {
            R.id.action_add -> {
                AnalyticsHelper.insertLogWithDefaults(12, "Page216", "event2050", null)
                val currentAppList = collectAppList()
                // Launches the import screen with the current arrangement as "allowed_apps";
                // nothing is launched if the result launcher hasn't been registered yet.
                val intent = Intent().setClassName(
                    "com.sec.android.app.torverel",
                    "com.sec.android.app.torverel.parentalcontrol.home.ui.ImportAppActivity"
                ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("allowed_apps", currentAppList)
                importAppLauncher.launcher?.launch(intent)
            }
        }
    }

    private fun isOutside(x: Float, y: Float): Boolean {
        // A point counts as outside when it isn't over the hotseat and either misses the page
        // editor or hits it where findDropPosition returns -1.
        return if (pageEditor.isInside(x, y)) {
            val position = pageEditor.pagerAdapter.findDropPosition(pageEditor.viewPager.currentItem, x, y)
            val isOutside = position <= -1
            isOutside && !hotseatEditor.isInside(x, y)
        } else {
            !hotseatEditor.isInside(x, y)
        }
    }

    val backPressHandler = FragmentMenuProvider(this, 5)

    override fun hasUnsavedChanges(): Boolean {
        // List equality is order-sensitive, so moving an app counts as a change even when the set
        // of apps is the same.
        return currentAppList != collectAppList()
    }
}
