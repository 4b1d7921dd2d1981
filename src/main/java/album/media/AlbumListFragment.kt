/*
 * Lists the albums to import from as a single-column grid, fed by the activity-scoped
 * ImportMediaViewModel. The selected album comes from the saved state or from the launching
 * intent. AlbumAdapter2 reads it on every bind to highlight that album's row.
 */
package album.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.MediaPath
import common.FragmentBridge
import com.sec.android.app.torverel.R

class AlbumListFragment : Fragment() {
    /**
     * Assigning this does not redraw any row. Rows show the new value only on their next bind.
     */
    var selectedAlbum: MediaPath? = null
    lateinit var albumAdapter: AlbumAdapter2

    /**
     * The view model is scoped to the activity, so this fragment shares it with
     * MediaImportFragment.
     */
    private val viewModel: ImportMediaViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ret = inflater.inflate(R.layout.fragment_recyclerview, container, false)
        setHasOptionsMenu(true)
        // A saved value takes precedence over the intent extra. The safe cast yields null when the
        // key is missing or holds another type.
        if (savedInstanceState != null) {
            selectedAlbum = savedInstanceState.getSerializable("key_selected_album") as? MediaPath
        } else {
            selectedAlbum = activity?.intent?.extras?.getSerializable("album_path") as? MediaPath
        }

        albumAdapter = AlbumAdapter2(this)
        val recyclerView: RecyclerView = ret.findViewById(R.id.recyclerView)
        recyclerView.adapter = albumAdapter
        recyclerView.background = null
        // A span count of 1 makes the grid lay out like a vertical list.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 1)
        recyclerView.setPaddingRelative(0, recyclerView.resources.getDimensionPixelOffset(R.dimen.media_album_import_margin_top), 0, 0)
        // Each emission replaces the adapter's whole item list. A value that is not a List fails
        // the cast.
        FragmentBridge.observeAs(this, viewModel.filteredApps) {
            albumAdapter.setItems(it as List<*>)
        }

        return ret
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // The key matches the one read back in onCreateView.
        savedInstanceState.putSerializable("key_selected_album", selectedAlbum)
        super.onSaveInstanceState(savedInstanceState)
    }
}
