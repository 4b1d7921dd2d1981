/*
 * Shows a selectable list of music records that the user can pick from and submit. onCreate reads
 * the list type and an optional filter from the arguments. onCreateView builds the adapter, the
 * recycler view and the index bar, hands the type and filter to the view model, and collects its
 * filteredItems and filter flows. Picks live in the attached activity's SelectionSource map, keyed
 * by each record's lastUsed: toggleSelection flips an entry, onReset sends all picks to the search
 * screen, and onUpdate launches a view-model task with them. onAttach must have set musicSelector
 * before onCreateView runs, because the adapter and every selection method read it.
 */
package app.mediaselect

import androidx.lifecycle.ViewModelProvider
import analytics.AnalyticsHelper
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.bitmap.ActivityHelper
import app.bitmap.IntentHelper
import app.kids.ui.MessageDialog
import app.kids.ui.RoundedCornerItemDecoration
import app.pin.SuspendActionLambda
import app.ui.launch.TaskContinuation
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.IndexScrollView
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView
import common.FragmentBridge
import concurrency.CoroutineUtils
import garririo.domain.model.KidsRecord
import garririo.domain.model.SessionParcel
import profile.ui.ImportLambda
import app.contacts.ui.ProviderFactory as ViewModelFactoryProducer
import com.samsung.android.compat.seslSetGoToTopEnabled

class AddMusicFragment2 : Fragment(), Updatable {

    /**
     * Assigned in onCreateView from listType and passed to the adapter and to each analytics call,
     * so reading it earlier throws because it is lateinit.
     */
    lateinit var screenId: String
    lateinit var musicAdapter: SelectMusicAdapter
    lateinit var listView: SelectableRecyclerView
    lateinit var emptyView: View
    /**
     * Only assigned in onAttach, and only when the context implements SelectionSource. Otherwise
     * it stays uninitialised and its first use throws.
     */
    lateinit var musicSelector: SelectionSource
    /**
     * Read from the "list_type" argument: 0 to 3 each pick a screen id, any other value gives an
     * empty id, and any non-zero value also loads categoryFilter.
     */
    var listType = 0
    var indexScrollView: IndexScrollView? = null
    var selectionState: MessageDialog? = null
    var categoryFilter: SessionParcel? = null
    /**
     * Restored in onCreate from the key that onSaveInstanceState fills with isVisible.
     */
    var visibleState = false
    /**
     * Scoped to this fragment through viewModels, so the same instance survives view recreation.
     */
    private val viewModel by viewModels<AppListViewModel>(
        factoryProducer = ViewModelFactoryProducer(24, this) as () -> ViewModelProvider.Factory
    )
    val clickListener = SelectionListener(this, 0)
    val longClickListener = SelectionListener(this, 1)

    /**
     * Logs the event, then starts the search screen by explicit class name with a copy of the
     * current picks, so that screen starts with what is already chosen.
     */
    override fun onReset() {
        AnalyticsHelper.insertLogWithDefaults(12, screenId, "event2087", null)
        val intent = Intent()
        intent.setClassName(
            "com.sec.android.app.torverel",
            "com.sec.android.app.torverel.parentalcontrol.music.ui.SearchMusicActivity"
        )
        intent.putParcelableArrayListExtra(
            "selected_music",
            ArrayList(musicSelector.selections.values as Collection<KidsRecord>)
        )
        IntentHelper.startActivityForResultSafely(activity, intent)
    }

    /**
     * With no picks it only resets the adapter's doneClicked to 0. Otherwise it launches a task in
     * the view-model scope on the view model's dispatcher and logs the count, so three picks log
     * 3.
     */
    override fun onUpdate() {
        // Copying the values fixes the list handed to the task, even if the selection map changes
        // afterwards.
        val selectedRecords = ArrayList(musicSelector.selections.values)
        if (selectedRecords.isEmpty()) {
            musicAdapter.doneClicked = 0
        } else {
            val appListViewModel = viewModel
            CoroutineUtils.launch(appListViewModel.viewModelScope, appListViewModel.dispatcher, TaskContinuation(appListViewModel, selectedRecords, null, 10), 2)
            AnalyticsHelper.logScreenEvent(selectedRecords.size.toLong(), screenId, "event2082")
        }
    }

    val isSelectionMode: Boolean
        get() = musicAdapter.isActionModeActive

    fun toggleSelection(
        position: Int,
        selected: Boolean
    ) {
        // A call with selected false is ignored; it never removes a pick.
        if (!selected) return
        (musicAdapter.getItem(position) as KidsRecord?)?.let {
            // Membership is keyed by lastUsed. A record whose key is present is removed, otherwise
            // it is added, so two records sharing a lastUsed remove or replace each other.
            if (musicSelector.selections.containsKey(it.lastUsed)) {
                musicSelector.selections.remove(it.lastUsed)
            } else {
                musicSelector.selections[it.lastUsed] = it
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that is not a SelectionSource leaves musicSelector unset.
        if (context is SelectionSource) {
            this.musicSelector = context
        }
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        // Reads the lateinit adapter, so it relies on onCreateView having run.
        musicAdapter.configureActionModeView()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A missing arguments bundle leaves listType at 0 and categoryFilter null. For example,
        // list_type 2 also reads category_filter.
        arguments?.let {
            this.listType = it.getInt("list_type")
            if (this.listType != 0) {
                this.categoryFilter = it.getParcelable("category_filter")
            }
        }
        // With no saved state, visibleState is false.
        this.visibleState = bundle?.getBoolean("key_visible_state", false) ?: false
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view = layoutInflater.inflate(
            R.layout.fragment_selectable_recyclerview,
            viewGroup, false
        )
        setHasOptionsMenu(true)
        screenId = when (listType) {
            2 -> "Page234"
            3 -> "Page235"
            1 -> "Page233"
            0 -> "Page229"
            else -> ""
        }
        ActivityHelper.initialize(activity)
        musicAdapter = SelectMusicAdapter(
            requireActivity(),
            musicSelector,
            R.menu.action_mode_search_add,
            screenId
        )
        musicAdapter.currentFragment = this
        val recyclerView = view.findViewById<View>(
            R.id.recyclerView
        )
        // Class.cast throws if the layout's recyclerView is not a SelectableRecyclerView. Item
        // selection goes to clickListener (mode 0) and the selection callback to longClickListener
        // (mode 1).
        SelectableRecyclerView::class.java.cast(recyclerView)!!.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(RoundedCornerItemDecoration(context, 0))
            adapter = musicAdapter
            seslSetGoToTopEnabled(true)
            itemSelectionHandler = this@AddMusicFragment2.clickListener
            selectionCallback = this@AddMusicFragment2.longClickListener
        }
        listView = recyclerView as SelectableRecyclerView
        emptyView = view.findViewById(R.id.emptyView)
        emptyView.findViewById<TextView>(R.id.no_item_main_txt)
            .setText(R.string.no_tracks_to_add)
        // The as? cast leaves indexScrollView null if the inflated root is a different type, and
        // the apply block below is then skipped.
        indexScrollView = View.inflate(
            context,
            R.layout.index_scroll_view,
            null
        ) as? IndexScrollView
        indexScrollView?.apply {
            // Uses the LinearLayoutManager set in the apply block above, so this must run after
            // it.
            attachIndexBar(listView, listView.layoutManager as LinearLayoutManager)
            attachToRecyclerView(listView)
        }
        val appListViewModel = viewModel
        // The list type and filter are set before either flow is collected, so they are already in
        // place when collection starts.
        appListViewModel.restoreState = listType
        appListViewModel.currentFilter = categoryFilter
        // Collection is tied to this fragment. Each filteredItems value goes to an ImportLambda
        // built with the view model and this fragment.
        FragmentBridge.collectFlow(
            this,
            appListViewModel.filteredItems,
            ImportLambda(
                appListViewModel,
                this,
                null,
                10
            )
        )
        FragmentBridge.collectFlow(this, appListViewModel.filter, SuspendActionLambda(this, null, 28))
        return view
    }

    /**
     * Only the item matching the constant below is handled: it logs and finishes the activity.
     * True is returned for every item, so no selection is passed on.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == 16908332) {
            AnalyticsHelper.insertLogWithDefaults(
                12,
                screenId,
                "event111",
                null
            )
            activity?.finish()
        }
        return true
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        // Saves visibility so that onCreate can restore visibleState after recreation.
        bundle.putBoolean("key_visible_state", isVisible)
        super.onSaveInstanceState(bundle)
    }

}
