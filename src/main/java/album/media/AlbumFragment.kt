/*
 * Hosts a selectable RecyclerView of media backed by MediaAdapter and a MediaViewModel, showing an
 * album and sync flag taken from the hosting activity's intent. onCreateView does all setup in
 * order: menu provider, title from the album's volume, list decorations and scrolling, selection
 * restore, then handing album and flag to the view model before collecting its resultFlow and
 * uiState. onSaveInstanceState and onCreateView share the key_selection_mode and key_selected_item
 * keys to carry an active selection across recreation. onActivityResult can later change the sync
 * flag and pushes it to viewModel.loaded.
 */
package album.media

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.kids.ui.MediaViewModel
import app.kids.ui.MediaViewModelFactory
import app.kids.ui.RoundedCornerItemDecoration
import app.kids.ui.SelectionState
import app.kidsmode.util.KidsModeUtils
import app.media.MediaPath
import app.media2.AppBarOffsetListener
import analytics.AnalyticsHelper
import app.pin.SuspendActionLambda
import common.FragmentBridge
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView
import garririo.domain.model.UsageRecord
import profile.ui.FragmentMenuProvider
import profile.ui.ImportLambda
import com.samsung.android.compat.seslSetFastScrollerEnabled
import com.samsung.android.compat.seslSetGoToTopEnabled

class AlbumFragment : Fragment() {

    /**
     * Flags 3 ask for the album's images and videos. The sync flag, read from the intent in
     * onCreateView, reaches the view model through viewModel.loaded.
     */
    val viewModel: MediaViewModel by viewModels {
        MediaViewModelFactory(requireActivity().application, 3)
    }

    /**
     * Assigned in onCreateView; onConfigurationChanged and onSaveInstanceState need it to be set
     * by then.
     */
    lateinit var mediaAdapter: MediaAdapter
    lateinit var recyclerView: SelectableRecyclerView
    /**
     * Starts as NONE and becomes STARTED only when onCreateView restores a saved selection.
     */
    var selectionState: SelectionState = SelectionState.NONE
    private var selectedAlbumFromImportFragment: MediaPath? = null
    /**
     * Read from the intent in onCreateView; once true, onActivityResult ignores further results.
     */
    private var isSyncAlbum: Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        KidsModeUtils.logDebug(
            "a0",
            "requestCode: $requestCode"
        )
        // Only request code 1 with RESULT_OK and a non-null intent is handled, and only while the
        // album is not yet synced.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && !isSyncAlbum && intent != null) {
            val selectedAlbum = intent.getSerializableExtra("selected_album")
            val selectedAlbumList = selectedAlbum as? List<UsageRecord?>
            if (!selectedAlbumList.isNullOrEmpty()) {
                // The first record whose volumeName and relativePath match the intent's album
                // takes the result's isSyncAlbum extra (false if absent) and ends the method; with
                // no match nothing changes.
                selectedAlbumList.forEach { profile ->
                    if (profile != null && selectedAlbumFromImportFragment != null &&
                        profile.profile.volumeName == selectedAlbumFromImportFragment!!.volumeName &&
                        profile.profile.relativePath == selectedAlbumFromImportFragment?.relativePath
                    ) {
                        isSyncAlbum =
                            intent.getBooleanExtra("isSyncAlbum", false)
                        viewModel.loaded = isSyncAlbum
                        return
                    }
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the adapter set up its action-mode view again for the new configuration.
        mediaAdapter.configureActionModeView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_selectable_recyclerview,
            container,
            false
        ).also { view ->
            FragmentBridge.addMenuProvider(
                this,
                FragmentMenuProvider(this, 8)
            )
            // A missing extra, or one that is not a MediaPath, leaves this null, which makes the
            // title below null.
            selectedAlbumFromImportFragment =
                activity?.intent?.getSerializableExtra("album_path") as? MediaPath
            // A missing extra defaults to true here, unlike the false default read in
            // onActivityResult.
            isSyncAlbum = activity?.intent?.getBooleanExtra("isSyncAlbum", true) == true
            try {
                // For example volume id "0" shows the internal storage label, volume id "1" shows
                // "1" itself, and no album gives a null title.
                val title: String? = when {
                    selectedAlbumFromImportFragment != null && selectedAlbumFromImportFragment!!.volumeId == "0" ->
                        context?.getString(R.string.internal_storage)

                    selectedAlbumFromImportFragment != null -> selectedAlbumFromImportFragment!!.volumeId
                    else -> null
                }
                (activity as? AppCompatActivity)?.supportActionBar?.title = title
                 activity?.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)?.title =
                     title
                (activity as? AppCompatActivity)?.supportActionBar?.title = title
            } catch (exception: Exception) {
                // Any failure while setting the titles is logged and setup continues.
                KidsModeUtils.logWarning(
                    "a0",
                    exception.message
                )
            }

            mediaAdapter = MediaAdapter(
                this,
                activity?.findViewById<BottomNavigationView>(R.id.bottom_navigation)
            )
            recyclerView = view.findViewById(R.id.recyclerView)
            recyclerView.adapter = mediaAdapter
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

            recyclerView.addItemDecoration(
                RoundedCornerItemDecoration(
                    recyclerView.context,
                    recyclerView.resources.getDimensionPixelSize(R.dimen.winset_basic_margin_horizontal)
                )
            )
            recyclerView.applyLayoutPadding()

            recyclerView.seslSetFastScrollerEnabled(true)
            recyclerView.seslSetGoToTopEnabled(true)
            // Offset changes of the activity's app bar are passed to a listener that holds the
            // list.
            activity?.findViewById<AppBarLayout>(R.id.app_bar)
                ?.addOnOffsetChangedListener(AppBarOffsetListener(recyclerView, 0))

            // The flag is written only when onSaveInstanceState saw an active action mode, so a
            // normal start skips the restore.
            if (savedInstanceState != null && savedInstanceState.getBoolean("key_selection_mode")) {
                selectionState = SelectionState.STARTED
                val selectedItems = savedInstanceState.getIntegerArrayList("key_selected_item") as ArrayList<Int>
                mediaAdapter.restoreSelection(selectedItems)
            }

            // This is the first access of viewModel; the album and the sync flag read above are
            // handed to it here.
            viewModel.selectedAlbum = selectedAlbumFromImportFragment
            viewModel.loaded = isSyncAlbum
            // Both flows are collected with this fragment as owner, only after the view model has
            // received its album and flag.
            FragmentBridge.collectFlow(this, viewModel.resultFlow, ImportLambda(viewModel, this, null, 8))

            FragmentBridge.collectFlow(
                this,
                viewModel.uiState,
                SuspendActionLambda(this, null, 26)
            )
        }
    }

    override  fun onResume() {
        super.onResume()
        // Logs the page view on every resume, not only the first.
        AnalyticsHelper.insertLogWithDefaults(
            14,
            "Page221",
            null,
            null
        )
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Selection is written before the super call, into the same bundle the framework saves.
        if (mediaAdapter.isActionModeActive) {
            savedInstanceState.putBoolean("key_selection_mode", true)
            savedInstanceState.putSerializable("key_selected_item", mediaAdapter.getSelectedItems())
        }
        super.onSaveInstanceState(savedInstanceState)
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
