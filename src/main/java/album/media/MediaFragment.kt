/*
 * Hosts the album list: builds the selectable RecyclerView with a MediaListAdapter and fills it
 * from the shared HomeViewModel. A pending selectionMode is passed to the list on the next
 * combinedState emission and then reset to NONE. A back press in action mode or a restored bundle
 * sets that pending mode, and an item click clears a FINISHED one before the album opens.
 * Selection mode and selected items survive recreation through the saved-state bundle.
 */
package album.media

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.AnalyticsHelper
import app.kids.ui.RoundedCornerItemDecoration
import app.kids.ui.SelectionListener
import app.creations.detail.ActionCallback
import app.kids.ui.SelectionState
import app.media2.ImageLoaderProvider
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView
import common.FragmentBridge
import profile.ui.FragmentMenuProvider
import util.collectWithLifecycle
import util.doOnBackPressed
import com.samsung.android.compat.seslSetFastScrollerEnabled
import com.samsung.android.compat.seslSetGoToTopEnabled

class MediaFragment : Fragment() {
    private lateinit var recyclerView: SelectableRecyclerView
    lateinit var albumAdapter: MediaListAdapter
    private lateinit var emptyView: View

    /**
     * Read from the launching intent and used only to choose the value logged in onResume.
     */
    private var fromDashboard = false

    val viewModel: HomeViewModel by activityViewModels()

    /**
     * Pending state for the list: STARTED after a restore, FINISHED after a back press in action
     * mode, NONE once delivered.
     */
    var selectionMode = SelectionState.NONE

    /**
     * Run by the list's selection handler on each item click. It resets the mode to NONE only once
     * a selection has FINISHED.
     */
    private val backCallback = { selectionState: SelectionState ->
        if (selectionState == SelectionState.FINISHED) {
            selectionMode = SelectionState.NONE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Lets the adapter rebuild its action-mode view after a configuration change such as
        // rotation.
        albumAdapter.configureActionModeView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val v = inflater.inflate(R.layout.fragment_selectable_recyclerview, container, false)
        // Add opens the album import, Delete the selection (FragmentMenuProvider type 7).
        FragmentBridge.addMenuProvider(this, FragmentMenuProvider(this, 7))

        // The bottom navigation is null when there is no activity or it lacks that view.
        albumAdapter = MediaListAdapter(this, activity?.findViewById(R.id.bottom_navigation))
        recyclerView = v.findViewById<SelectableRecyclerView>(R.id.recyclerView).apply {
            adapter = albumAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                RoundedCornerItemDecoration(
                    context,
                    resources.getDimensionPixelSize(R.dimen.winset_basic_margin_horizontal),
                ),
            )
            applyLayoutPadding()
            seslSetFastScrollerEnabled(true)
            seslSetGoToTopEnabled(true)
            // A tapped album opens in the media manager (ActionCallback's album branch).
            val openAlbum = ActionCallback(11, this@MediaFragment)
            // backCallback runs first, so a FINISHED mode still pending from a back press is
            // cleared and the collector later delivers NONE instead.
            itemSelectionHandler = SelectionListener { position, checked ->
                backCallback(selectionMode)
                openAlbum.onItemChecked(position, checked)
            }
            selectionCallback = null
        }
        emptyView = v.findViewById(R.id.emptyView)
        v.findViewById<TextView>(R.id.no_item_main_txt).setText(R.string.no_medias_add_text)

        if (savedInstanceState != null) {
            // Only a bundle saved during action mode has this flag; the adapter gets its selection
            // back, and STARTED waits for the first list emission.
            if (savedInstanceState.getBoolean("key_selection_mode")) {
                selectionMode = SelectionState.STARTED
                albumAdapter.restoreSelection(
                    savedInstanceState.getIntegerArrayList("key_selected_item") as ArrayList<Int>,
                )
            }
        }

        // Defaults to false when there is no activity, intent or extra.
        fromDashboard = (activity)?.intent?.getBooleanExtra("from_dashboard", false) ?: false

        collectWithLifecycle(viewModel.combinedState) { state ->
            val albums = state as List<*>
            albumAdapter.setItems(albums)
            // Exactly one of the empty view and the list is visible.
            emptyView.isVisible = albums.isEmpty()
            recyclerView.isVisible = albums.isNotEmpty()
            // The menu offers Delete only while the list holds albums.
            activity?.invalidateOptionsMenu()
            // The pending selection state (FINISHED after a delete) reaches the list once.
            recyclerView.onSelectionStateChanged(selectionMode)
            selectionMode = SelectionState.NONE
        }

        collectWithLifecycle(viewModel.idleState) { isIdle ->
            albumAdapter.setApplicationIdleState(isIdle)
        }

        doOnBackPressed {
            if (albumAdapter.isActionModeActive) {
                // Only marks the selection finished; the list receives it on the next
                // combinedState emission.
                selectionMode = SelectionState.FINISHED
            }
        }

        return v
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels all loads on the shared ImageLoaderProvider instance, the same loader
        // MediaAdapter draws thumbnails with.
        ImageLoaderProvider.instance.cancelAll()
    }

    override fun onResume() {
        super.onResume()
        // Logs 2 when opened from the dashboard, else 1.
        AnalyticsHelper.logScreen("Page219", null, null, if (fromDashboard) 2L else 1L)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Writes the two keys onCreateView reads back; outside action mode nothing is saved, so no
        // selection is restored.
        if (albumAdapter.isActionModeActive) {
            savedInstanceState.putBoolean("key_selection_mode", true)
            savedInstanceState.putSerializable("key_selected_item", albumAdapter.getSelectedItems())
        }
        super.onSaveInstanceState(savedInstanceState)
    }
}
