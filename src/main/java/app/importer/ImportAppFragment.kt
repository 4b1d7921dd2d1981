/*
 * Shows a selectable list of apps that can be added, filled from two view-model flows, with the
 * selection kept in the adapter's selectedApps map keyed by package name. onCreateView builds the
 * search view, adapter and list, and gathers packages that are already added into allowedApps. It
 * shows a disclaimer unless a stored preference says otherwise, and restores a saved selection.
 * Every emission of either flow calls refreshAppList, which rebuilds both sections and switches
 * between the list and the empty view. The app bar listener added in onCreateView is removed in
 * onDestroyView, and onSaveInstanceState writes the keys that onCreateView reads back.
 */
package app.importer

import app.kids.ui.CheckListener
import android.app.SearchManager
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.bitmap.AccessibilityUtils
import app.bitmap.LocaleUtils
import app.device.CustomSourceProvider
import app.kids.ui.MediaFilter
import app.kids.ui.MessageDialog
import app.kids.ui.RoundedCornerItemDecoration
import app.media2.AppBarOffsetListener
import app.network.alert.DialogKeyListener
import app.sleeptime.ViewLayoutListener
import app.ui.callbacks.DialogActionListener
import app.ui.launch.SearchViewUtils
import analytics.AnalyticsHelper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView
import config.options.AppInfo2
import app.kids.ui.SelectionListener
import customhome.CustomHomeCache
import common.FragmentBridge
import prefs.PreferenceStore
import com.samsung.android.compat.seslSetFastScrollerEnabled
import com.samsung.android.compat.seslSetGoToTopEnabled
import com.samsung.android.compat.seslSetSviEnabled

class ImportAppFragment : Fragment() {

    /**
     * The factory lambda runs only when value is first read, so requireActivity is called then;
     * reading viewModel before the fragment is attached throws.
     */
    private val viewModelLazy = viewModels<HomeWallpaperViewModel> { ImportAppViewModelFactory(requireActivity().application) }
    val viewModel: HomeWallpaperViewModel get() = viewModelLazy.value
    lateinit var searchView: SearchView
    private lateinit var recyclerView: SelectableRecyclerView
    lateinit var appAdapter: AppListAdapter
    lateinit var allowedApps: ArrayList<String>
    private lateinit var emptyView: View
    private var appBarOffsetListener: AppBarOffsetListener? = null

    /**
     * The second argument is ignored; only the adapter position decides which app is toggled.
     */
    private val gestureListener = SelectionListener { pos, _ -> toggleAppSelection(pos) }

    /**
     * Starts action mode and selects everything only when action mode is off, so a repeated
     * callback does not undo selections the user has already changed.
     */
    private val touchListener = CheckListener { _, _ ->
        if (!appAdapter.isActionModeActive) {
            appAdapter.startActionMode()
            appAdapter.selectAll()
        }
    }

    /**
     * One instance is reused; refreshAppList sets it on the search view each time it starts action
     * mode.
     */
    private val searchQueryListener = SearchQueryListener(this)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        appAdapter.configureActionModeView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_import_app, container, false)
        setHasOptionsMenu(true)

        // The same horizontal margin pads the search view and is passed to the rounded-corner
        // decoration, so the search field and the list cards line up.
        val m = resources.getDimensionPixelSize(R.dimen.winset_basic_margin_horizontal)
        searchView = view.findViewById(R.id.search_view)
        configureSearchView(searchView)
        searchView.setPadding(m, 0, m, 0)

        appAdapter = AppListAdapter(requireActivity(), requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation))
        appAdapter.selectionEnabled = true

        recyclerView = view.findViewById<SelectableRecyclerView>(R.id.recycler_view).apply {
            adapter = appAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(RoundedCornerItemDecoration(context, m))
            seslSetFastScrollerEnabled(true)
            applyLayoutPadding()
            seslSetGoToTopEnabled(true)
            itemSelectionHandler = gestureListener
            selectionCallback = touchListener
            background = null
        }

        // The listener is kept in a field so onDestroyView can remove this exact instance from the
        // app bar.
        activity?.findViewById<AppBarLayout>(R.id.app_bar)?.apply {
            val listener = AppBarOffsetListener(recyclerView)
            appBarOffsetListener = listener
            addOnOffsetChangedListener(listener)
        }

        view.findViewById<TextView>(R.id.no_item_main_txt).setText(getString(R.string.no_apps_to_add))
        emptyView = view.findViewById(R.id.empty_layout)

        // Merges packages from the intent's "allowed_apps" extra with custom-home apps that pass
        // isNotRemovableAddedApp. Only the second list is deduplicated: intent [a, b] plus cache
        // [b, c, c] gives [a, b, b, c].
        val alreadyAddedPkgs = ArrayList<String>()
        // The safe cast yields null when the extra is missing or is not an Iterable; the element
        // type is not checked at runtime.
        val allowed = activity?.intent?.getSerializableExtra("allowed_apps") as? Iterable<AppInfo2>
        if (allowed != null) {
            alreadyAddedPkgs.addAll(allowed.map { it.packageName })
        }

        if (CustomSourceProvider.hasItems()) {
            val customApps = CustomHomeCache.customApps
            val addedApps = customApps.filter { it.isNotRemovableAddedApp() }
            alreadyAddedPkgs.addAll(addedApps.mapNotNull { it.pkgName }.distinct())
        }
        allowedApps = alreadyAddedPkgs

        // A missing preference does not equal "true", so the disclaimer is also shown when nothing
        // has been stored.
        if ("true" != PreferenceStore.getString(requireContext(), "IS_DISCLAIMER_DIALOG_SHOW")) {
            val hostActivity = requireActivity()
            MessageDialog(hostActivity).apply {
                setTitle(R.string.disclaimer_title)
                setMessage(context.getString(R.string.disclaimer_description, LocaleUtils.getLocalizedString(R.string.app_name)))
                setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.header_button_ok), DialogInterface.OnClickListener { d, _ -> d.dismiss() })
                setOnKeyListener(DialogKeyListener(2, hostActivity))
                // Touches outside do not close the dialog; it closes through the OK button, which
                // only dismisses, or through the key listener.
                setCanceledOnTouchOutside(false)
                show()
            }
        }

        // Selection is restored only when action mode was active at save time; on a fresh start a
        // layout listener is registered instead.
        if (bundle != null) {
            if (bundle.getBoolean("key_selection_mode")) {
                val positions = bundle.getIntegerArrayList("key_selected_item") as ArrayList<Int>
                appAdapter.restoreSelection(positions)
                
                // The map brings back the AppInfo2 objects by package name and replaces the
                // adapter's current entries entirely.
                val selectedMap = bundle.getSerializable("key_selected_hash_map") as? LinkedHashMap<String, AppInfo2>
                if (selectedMap != null) {
                    appAdapter.selectedApps.apply {
                        clear()
                        putAll(selectedMap)
                    }
                }
            }
        } else {
            view.getViewTreeObserver().addOnGlobalLayoutListener(ViewLayoutListener(4, view, this))
        }

        // Both flows trigger the same full rebuild, which reads both flows' current values, so
        // either emission refreshes both sections; the emitted value is unused.
        FragmentBridge.collectFlow(this, viewModel.countFlow) { count -> refreshAppList(); true }
        FragmentBridge.collectFlow(this, viewModel.filteredItems) { data -> refreshAppList(); true }

        return view
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.insertLogWithDefaults(14, "Page215", null, null)
    }

    override fun onDestroyView() {
        appBarOffsetListener?.let { activity?.findViewById<AppBarLayout>(R.id.app_bar)?.removeOnOffsetChangedListener(it) }
        appBarOffsetListener = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outBundle: Bundle) {
        // getBoolean defaults to false, so when action mode is off nothing is saved and the
        // restore branch in onCreateView is skipped.
        if (appAdapter.isActionModeActive) {
            outBundle.putBoolean("key_selection_mode", true)
            outBundle.putSerializable("key_selected_item", appAdapter.getSelectedItems())
            outBundle.putSerializable("key_selected_hash_map", appAdapter.selectedApps)
            outBundle.putString("key_search_text", searchView.query.toString())
        }
        super.onSaveInstanceState(outBundle)
    }

    private fun configureSearchView(sv: SearchView) {
        val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as? SearchManager
        // The value returned by seslSetSviEnabled decides whether the voice search button is
        // shown.
        val visible = sv.seslSetSviEnabled(LocaleUtils.usesGalaxyBranding)
        
        sv.setSearchableInfo(searchManager?.getSearchableInfo(activity?.componentName))
        
        SearchViewUtils.setupVoiceSearchButton(sv, activity, visible)
    }

    fun toggleAppSelection(pos: Int) {
        // Rows whose model is not a MediaFilter carrying an AppInfo2 account return early with no
        // change.
        val model = appAdapter.getItem(pos) as MediaFilter?
        val appInfo = model?.account as? AppInfo2 ?: return
        
        val id = appInfo.packageName
        // Selection is keyed by package name, so two rows with the same package share one selected
        // state.
        val wasInactive = !appAdapter.selectedApps.containsKey(id)
        
        if (wasInactive) {
            appAdapter.selectedApps[id] = appInfo
        } else {
            appAdapter.selectedApps.remove(id)
        }

        // Only a row currently bound to a view holder gets a new description and announcement; the
        // map change above applies either way. wasInactive true means the row has just become
        // checked.
        recyclerView.findViewHolderForAdapterPosition(pos)?.itemView?.let { child ->
            val tag = child.tag
            // A row without a tag passes a null label to checkboxDescription.
            val labelText = if (tag != null) tag.toString() else null
            val desc = AccessibilityUtils.checkboxDescription(labelText, wasInactive)
            child.setContentDescription(desc)
            AccessibilityUtils.announceForAccessibility(desc)
        }
    }

    fun refreshAppList() {
        // The "suggested_apps" section is filled from filteredItems and the "other_apps" section
        // from countFlow.
        val unselectedApps = viewModel.filteredItems.value as List<AppInfo2>
        val selectedApps = viewModel.countFlow.value as List<AppInfo2>

        appAdapter.searchQuery = searchView.query.toString()
        // Clearing first stops repeated refreshes from stacking duplicate sections; if the
        // fragment has no context, both sections are left empty.
        appAdapter.items.clear()

        context?.let {
            it.getString(R.string.suggested_apps)?.let { title -> appAdapter.addSection(title, unselectedApps) }
            it.getString(R.string.other_apps)?.let { title -> appAdapter.addSection(title, selectedApps) }
        }

        appAdapter.notifyDataSetChanged()
        appAdapter.pickerFragment = this

        // Action mode ends when allItems and selectedItems are both empty; otherwise it starts if
        // either section has apps or a query is typed, so it stays on during a search that finds
        // nothing.
        val isDataAvailable = viewModel.allItems.isNotEmpty() || viewModel.selectedItems.isNotEmpty()
        if (!isDataAvailable) {
            appAdapter.actionMode?.finish()
        } else {
            if (unselectedApps.isNotEmpty() || selectedApps.isNotEmpty() || searchView.getQuery().isNotEmpty()) {
                appAdapter.startActionMode()
                searchView.setOnQueryTextListener(searchQueryListener)
            }
        }

        // The count is taken after the rebuild; with zero items the select-all controls are
        // disabled and the empty view replaces the list.
        val hasItems = appAdapter.items.size > 0
        appAdapter.selectableAppBarView?.apply {
            selectAllCheckBox.setEnabled(hasItems)
            selectAllText.setEnabled(hasItems)
            checkboxContainer.setClickable(hasItems)
        }

        recyclerView.setVisibility(if (hasItems) View.VISIBLE else View.GONE)
        emptyView.setVisibility(if (hasItems) View.GONE else View.VISIBLE)
    }
}
