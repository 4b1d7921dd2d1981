/*
 * Shows a grid of albums that can be picked, with list data and add progress coming from a view
 * model shared with the activity. onCreateView builds the grid, then collects two flows: album
 * lists fill the adapter while nothing is being added, and an ADDED state ends the screen.
 * Selection mode and selected positions are saved to the bundle and restored on recreation, and
 * the grid layout is rebuilt on configuration changes. Each way out enqueues a side-load work
 * request and finishes the activity with RESULT_OK.
 */
package album.media

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.bitmap.ScreenUtils
import app.creations.detail.ActionCallback
import common.FragmentBridge
import app.kids.ui.AddState
import app.kids.ui.SelectionState
import app.kidsmode.util.KidsModeUtils
import app.media2.AppBarOffsetListener
import analytics.AnalyticsHelper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.consistency.ConsistencyWorker.StartSideLoadWorker
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView
import profile.ui.FragmentMenuProvider
import kids.ui.layout.SpacingItemDecoration
import java.io.Serializable
import com.samsung.android.compat.seslSetFastScrollerEnabled
import com.samsung.android.compat.seslSetGoToTopEnabled

class ImportMediaFragment : Fragment() {
    companion object {
        const val DEFAULT_VALUE = 0

        /** The hex digits that keys are written with. */
        @JvmField
        val charTable = "0123456789abcdef".toCharArray()
    }

    /**
     * Set in onCreateView; onSaveInstanceState and onConfigurationChanged read it, so they must
     * run only after the view exists.
     */
    lateinit var albumAdapter: AlbumAdapter
    private lateinit var recyclerView: SelectableRecyclerView
    private lateinit var emptyView: View
    /**
     * Scoped to the activity, so the same view model and its flows outlive a recreated fragment.
     */
    val viewModel by activityViewModels<ImportMediaViewModel> {
        ImportMediaViewModelFactory.getInstance(this)
    }
    /**
     * Set whenever a saved bundle exists, even without selection mode, and cleared after the first
     * album list is shown.
     */
    private var restoringSelection = false
    /**
     * STARTED only when restored from a bundle; it is passed to the list once and then reset to
     * NONE.
     */
    var selectionState = SelectionState.NONE
    private val selectionListener = ActionCallback(10, this)
    private var appBarOffsetListener: AppBarOffsetListener? = null

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.insertLogWithDefaults(14, "Page224", null, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_import_media, container, false)
        // The bottom navigation view may be absent, in which case null is passed to the adapter.
        albumAdapter = AlbumAdapter(this, activity?.findViewById<BottomNavigationView>(R.id.bottom_navigation))
        with(root) {
            recyclerView = findViewById<SelectableRecyclerView>(R.id.media_list).apply {
                adapter = albumAdapter
            }
            // Must run after recyclerView is assigned, because setupGridLayout configures that
            // view.
            setupGridLayout()
            emptyView = findViewById(R.id.empty_layout)
            val noItemText = findViewById<TextView>(R.id.no_item_main_txt)
            noItemText.setText(R.string.no_images_or_videos_to_add)
        }
        savedInstanceState?.let {
            // Both keys are written by onSaveInstanceState only while action mode is active.
            if (it.getBoolean("key_selection_mode")) {
                selectionState = SelectionState.STARTED
                albumAdapter.restoreSelection(it.getIntegerArrayList("key_selected_item") as ArrayList<Int>)
            }
            restoringSelection = true
        }
        viewModel.apply {
            FragmentBridge.collectFlow(this@ImportMediaFragment, albums) { value ->
                val data = value as List<*>
                // Album emissions are ignored once an add has started, so the grid is not
                // refreshed while or after albums are being added.
                if (addState.value == AddState.NONE) {
                    val isNoItem = data.isEmpty()
                    albumAdapter.setItems(data)
                    recyclerView.visibility = if (isNoItem) View.GONE else View.VISIBLE
                    emptyView.visibility = if (isNoItem) View.VISIBLE else View.GONE
                    // Options menu is rebuilt because item visibility may depend on whether the
                    // list is empty.
                    activity?.invalidateOptionsMenu()
                    if (restoringSelection) {
                        // Drop cached entries of the items shown before the fragment was recreated
                        albumAdapter.items.forEach { thumb ->
                            albumAdapter.imageLoader.memoryCache.remove(thumb.toString())
                        }
                        restoringSelection = false
                    }
                    recyclerView.onSelectionStateChanged(this@ImportMediaFragment.selectionState)
                    // Reset so later album emissions do not replay the restored selection state.
                    this@ImportMediaFragment.selectionState = SelectionState.NONE
                }
            }
            FragmentBridge.collectFlow(this@ImportMediaFragment, addState) {
                if (it == AddState.ADDED) {
                    // Only ADDED ends the screen; the picked albums go back with isSyncAlbum set
                    // to true.
                    finishWithResult(selectedAlbums.value as List<*>?, true)
                }
            }
        }
        FragmentBridge.addMenuProvider(this, FragmentMenuProvider(this, 6))
        return root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        KidsModeUtils.logInfo("j", "requestCode: $requestCode")
        // Only request code 1 with RESULT_OK finishes the screen, with no albums and isSyncAlbum
        // false; every other result is only logged.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                finishWithResult(null, false)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is saved outside action mode, so a recreated fragment starts without a
        // selection.
        if (albumAdapter.isActionModeActive) {
            outState.putBoolean("key_selection_mode", true)
            outState.putSerializable("key_selected_item", albumAdapter.getSelectedItems())
        }
        super.onSaveInstanceState(outState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Column count and spacing are read again because resource values can change with the new
        // configuration.
        setupGridLayout()
        albumAdapter.configureActionModeView()
    }

    override fun onDestroyView() {
        // Detaches the offset listener from the app bar so it does not keep acting on a destroyed
        // view.
        appBarOffsetListener?.let {
            activity?.findViewById<AppBarLayout>(R.id.app_bar)?.removeOnOffsetChangedListener(it)
        }
        appBarOffsetListener = null
        super.onDestroyView()
    }

    /**
     * Can run more than once; for example, after rotation from 3 to 5 columns, the old decoration
     * is removed so spacing does not stack.
     */
    private fun setupGridLayout(): Unit = recyclerView.run {
        val columnCount = ScreenUtils.getIntegerValue(
            R.integer.media_album_grid_column_num, this@ImportMediaFragment.context
        )
        val spacingHorizontal = this@ImportMediaFragment.resources.getDimensionPixelOffset(R.dimen.media_album_horizontal_space)
        val spacingVertical = this@ImportMediaFragment.resources.getDimensionPixelOffset(R.dimen.media_album_vertical_space)
        layoutManager = GridLayoutManager(context, columnCount)
        while (itemDecorationCount > 0) {
            removeItemDecorationAt(0)
        }
        addItemDecoration(
            SpacingItemDecoration(
                columnCount, spacingHorizontal, spacingVertical
            )
        )
        applyLayoutPadding()
        seslSetFastScrollerEnabled(true)
        seslSetGoToTopEnabled(true)
        // Sets the fragment's ActionCallback as the item selection handler and clears any
        // selection callback.
        itemSelectionHandler = selectionListener
        selectionCallback = null

        val appBar = activity?.findViewById<AppBarLayout>(R.id.app_bar)
        // Any earlier listener is removed first, so only one offset listener is registered at a
        // time.
        appBarOffsetListener?.let { appBar?.removeOnOffsetChangedListener(it) }
        appBarOffsetListener = AppBarOffsetListener(recyclerView, 0).also {
            appBar?.addOnOffsetChangedListener(it)
        }
    }

    private fun finishWithResult(selectedAlbums: List<*>?, isSyncAlbum: Boolean) {
        // No work is enqueued when the fragment has no context, but the result is still set and
        // the activity finished.
        context?.let {
            WorkManager.getInstance(it).let { workManager ->
                val request = OneTimeWorkRequestBuilder<StartSideLoadWorker>().build()
                workManager.enqueue(request)
            }
        }
        Intent().apply {
            putExtra("isSyncAlbum", isSyncAlbum)
            // The album list is attached only for the sync path and only when it is non-null.
            if (isSyncAlbum && selectedAlbums != null) {
                putExtra("selected_album", selectedAlbums as Serializable)
            }
            activity?.setResult(Activity.RESULT_OK, this)
            activity?.finish()
        }
    }
}
