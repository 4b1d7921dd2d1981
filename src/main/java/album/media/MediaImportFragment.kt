/*
 * Shows the media of one album as a multi-column grid in which items can be picked for import.
 * onCreateView builds the adapter and the list. It then restores the album, the selected adapter
 * positions and the picked-record map from saved state, or reads the album from the intent. Only
 * after that does it ask the shared view model for the folder list and subscribe to the sorted
 * items, the page index and the add state. The selection lives in two places: adapter positions
 * and selectedMediaHashMap. toggleItemSelection keeps the map in step, and all three are saved
 * together. The lateinit fields exist only after onCreateView has run.
 */
package album.media

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.bitmap.ScreenUtils
import app.media.MediaPath
import app.media2.AppBarOffsetListener
import kids.ui.layout.SpacingItemDecoration
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView
import app.pin.SuspendActionLambda
import common.FragmentBridge
import garririo.domain.model.KidsRecord
import java.util.LinkedHashMap
import com.samsung.android.compat.seslSetFastScrollerEnabled
import com.samsung.android.compat.seslSetGoToTopEnabled

class MediaImportFragment : Fragment() {
    val viewModel: ImportMediaViewModel by activityViewModels()
    lateinit var mediaAdapter: ImportMediaAdapter
    lateinit var recyclerView: SelectableRecyclerView
    /**
     * A LinkedHashMap keeps the records in the order they were picked, holds one record per
     * info.key, and can be written into the Bundle as a Serializable.
     */
    lateinit var selectedMediaHashMap: LinkedHashMap<String, KidsRecord>
    var selectedAlbum: MediaPath? = null
    private var appBarOffsetListener: AppBarOffsetListener? = null

    fun setupRecyclerView() {
        // The column count comes from a resource that can differ per configuration, which is why
        // onConfigurationChanged reruns this method.
        val columns = ScreenUtils.getIntegerValue(R.integer.media_file_grid_column_num, context)
        val horizontalSpace = resources.getDimensionPixelOffset(R.dimen.media_file_import_horizontal_space)
        val marginTop = resources.getDimensionPixelOffset(R.dimen.media_file_import_margin_top)
        val paddingEnd = resources.getDimensionPixelOffset(R.dimen.media_file_import_padding_end)

        recyclerView.apply {
            layoutManager = GridLayoutManager(recyclerView.context, columns)
            // Existing decorations are removed first. Otherwise every rerun would stack another
            // SpacingItemDecoration and multiply the gaps.
            while (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(SpacingItemDecoration(columns, horizontalSpace, horizontalSpace))
            applyLayoutPadding()
            seslSetFastScrollerEnabled(true)
            seslSetGoToTopEnabled(true)
            // setPaddingRelative sets all four sides, so it overrides any padding
            // applyLayoutPadding put on the view.
            setPaddingRelative(0, marginTop, paddingEnd, 0)
            // Inside apply, the bare name selectionCallback would refer to the RecyclerView's own
            // property, so the fragment's field needs the labelled this.
            itemSelectionHandler = this@MediaImportFragment.selectionCallback
            selectionCallback = actionModeCallback
        }

        activity?.findViewById<AppBarLayout>(R.id.app_bar)?.apply {
            // The listener of an earlier setup is replaced, so they don't pile up on the app bar.
            appBarOffsetListener?.let { removeOnOffsetChangedListener(it) }
            appBarOffsetListener = AppBarOffsetListener(recyclerView, 0).also { addOnOffsetChangedListener(it) }
        }
    }

    /**
     * These initializers run at construction, before onCreateView, so setupRecyclerView always
     * finds them set.
     */
    private val selectionCallback = SelectionChangeRelay(this, 0)
    private val actionModeCallback = SelectionChangeRelay(this, 1)

    /**
     * When handled is false, or the position holds no item, nothing changes. Otherwise the call
     * toggles: picking the item with key "a" adds it, and picking it again removes it.
     */
    fun toggleItemSelection(position: Int, handled: Boolean) {
        if (handled) {
            (mediaAdapter.getItem(position) as KidsRecord?)?.let { selectedMedia ->
                val mediaKey = selectedMedia.info.key
                if (selectedMediaHashMap.containsKey(mediaKey)) {
                    selectedMediaHashMap.remove(mediaKey)
                } else {
                    selectedMediaHashMap[mediaKey] = selectedMedia
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupRecyclerView()
        // This runs after the new layout manager is in place.
        mediaAdapter.configureActionModeView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_import_media, container, false).also {
            setHasOptionsMenu(true)
            // A fresh map is made on each view creation, before any saved entries are merged into
            // it.
            selectedMediaHashMap = LinkedHashMap()

            mediaAdapter = ImportMediaAdapter(this, activity?.findViewById<BottomNavigationView>(R.id.bottom_navigation))

            recyclerView = it.findViewById(R.id.media_list)
            recyclerView.adapter = mediaAdapter
            // recyclerView must be assigned before this call, because setupRecyclerView reads it.
            setupRecyclerView()

            // Without a restored selection map, the album comes from the launching intent
            savedInstanceState?.let { bundle ->
                selectedAlbum = bundle.getSerializable("key_selected_album") as? MediaPath
                // This relies on onSaveInstanceState having stored the positions under this key. A
                // bundle without it fails the non-null cast.
                mediaAdapter.restoreSelection(bundle.getIntegerArrayList("key_selected_item") as ArrayList<Int>)
                bundle.getSerializable("key_selected_hash_map")?.let { savedMediaMap ->
                    @Suppress("UNCHECKED_CAST")
                    selectedMediaHashMap.putAll(savedMediaMap as Map<String, KidsRecord>)
                }
            } ?: kotlin.run {
                selectedAlbum = activity?.intent?.extras?.getSerializable("album_path") as? MediaPath
            }

            // This runs after the album is resolved. It is null when neither the saved state nor
            // the intent supplied one.
            viewModel.requestFolderList(selectedAlbum)
            FragmentBridge.observeAs(this, viewModel.sortedApps) { state ->
                mediaAdapter.setItems(state as List<*>)
            }

            // Each new page index makes the list load the pages it has not yet shown.
            FragmentBridge.observeAs(this, viewModel.pageIndex) { state ->
                recyclerView.loadRemainedPage(mediaAdapter, state)
            }
            // Once the picked media are added, the screen closes with OK, and the album grid with it.
            FragmentBridge.collectFlow(this, viewModel.addState, SuspendActionLambda(this, null, 28))
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.apply {
            putSerializable("key_selected_album", selectedAlbum)
            // These keys must match the ones read back in onCreateView.
            putSerializable("key_selected_item", mediaAdapter.getSelectedItems())
            putSerializable("key_selected_hash_map", selectedMediaHashMap)
        }
        super.onSaveInstanceState(savedInstanceState)
    }
}
