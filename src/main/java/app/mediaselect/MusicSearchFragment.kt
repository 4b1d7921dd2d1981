/*
 * Shows a searchable, multi-select list of music records, keeping the chosen records in an
 * insertion-ordered map keyed by each record's lastUsed value. onCreateView fills that map from
 * the launching intent's "selected_music" extra and then from saved state. It wires the adapter
 * and index bar to the list, restores the query, and hands the view model's filtered items, query
 * and filter to FragmentBridge.collect. The static updateResults pushes a new list and query into
 * the adapter and switches between the list and the empty view. onUpdate passes the current
 * selection to the view model, and onSaveInstanceState stores the query text and the map so they
 * survive recreation.
 */
package app.mediaselect

import androidx.lifecycle.ViewModelProvider
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.IndexScrollView
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView
import common.FragmentBridge
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import app.kids.ui.MessageDialog
import app.kids.ui.RoundedCornerItemDecoration
import app.pin.SuspendActionLambda
import app.ui.launch.TaskContinuation
import analytics.AnalyticsHelper
import garririo.domain.model.KidsRecord
import kotlinx.coroutines.launch
import app.contacts.ui.ProviderFactory as FragmentLambda
import com.samsung.android.compat.semForceHideSoftInput
import com.samsung.android.compat.seslSetGoToTopEnabled

class MusicSearchFragment : Fragment(), SelectionSource, Updatable {
    var dragHelper: MessageDialog? = null
    lateinit var emptyView: View
    var indexScrollView: IndexScrollView? = null
    /**
     * Both listeners are the same class, told apart only by the second argument; onCreateView
     * installs them on the list.
     */
    private val onItemScrollListener = FragmentToggleListener(this, 0)
    private val onItemClickListener = FragmentToggleListener(this, 1)
    lateinit var listView: SelectableRecyclerView
    lateinit var musicAdapter: MediaActionModeCallback
    lateinit var noResultTextView: TextView
    /**
     * Records that share a lastUsed value replace each other here. LinkedHashMap keeps insertion
     * order and is Serializable, which onSaveInstanceState relies on.
     */
    val selectedItems: LinkedHashMap<Long?, KidsRecord> = LinkedHashMap()
    /**
     * Scoped to the hosting activity, so other fragments of that activity get the same instance.
     */
    val viewModel: AppListViewModel by activityViewModels(factoryProducer = FragmentLambda(23, this) as () -> ViewModelProvider.Factory)

    override fun getSelections(): LinkedHashMap<Long?, KidsRecord> {
        return selectedItems
    }

    /**
     * With at least one selection, it launches a TaskContinuation in the view model's scope with
     * those records and logs how many there are. With none, it only resets the adapter's
     * doneClicked to 0.
     */
    override fun onUpdate() {
        // Copying the values into a new list gives the launched task a snapshot that later map
        // changes do not touch.
        val selectedItems = ArrayList(getSelections().values)
        if (!selectedItems.isEmpty()) {
            val viewModel = viewModel
            viewModel.viewModelScope.launch(viewModel.scope, block = TaskContinuation(viewModel, selectedItems, null, 10))
            AnalyticsHelper.logScreenEvent(
                selectedItems.size.toLong() ,
                "Page248",
                "event2082"
            )
            return
        }
        musicAdapter.doneClicked = 0
    }

    fun hideKeyboard() {
        (getContext()?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.semForceHideSoftInput()
    }

    /**
     * Acts only when isChecked is true and then flips membership: a key already present is
     * removed, otherwise the record is added. A null item at the position is ignored.
     */
    fun toggleSelection(position: Int, isChecked: Boolean) {
        if (isChecked) {
            val item = musicAdapter.getItem(position) as KidsRecord?
            if (item != null) {
                val id = item.lastUsed
                if (getSelections().containsKey(id)) {
                    getSelections().remove(id)
                    return
                }
                getSelections()[id] = item
            }
        }
    }

    /**
     * Reapplies the default start and end padding to the adapter's search view after a
     * configuration change, keeping its top and bottom padding.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val view: View? = musicAdapter.searchView
        if (view != null) {
            val horizontalPadding = ScreenUtils.defaultHorizontalPadding
            view.setPaddingRelative(
                horizontalPadding,
                view.paddingTop,
                horizontalPadding,
                view.paddingBottom
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_search_music, container, false)
        ActivityHelper.setUp(activity)
        val intent = activity?.intent
        if (intent != null) {
            // Records passed in by the caller start out selected, keyed by lastUsed just as
            // toggleSelection keys them.
            val parcelableArrayListExtra = activity?.intent?.getParcelableArrayListExtra<KidsRecord>("selected_music")
            if (parcelableArrayListExtra != null) {
                for (record in parcelableArrayListExtra) {
                    selectedItems[record.lastUsed] = record
                }
            }
        }
        // The adapter gets this fragment both as currentFragment and as host, so both links must
        // point here before the list uses it.
        musicAdapter = MediaActionModeCallback(activity as AppCompatActivity, this)
        musicAdapter.currentFragment = this
        musicAdapter.host = this
        val recyclerView = view.findViewById<SelectableRecyclerView>(R.id.music_list)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(RoundedCornerItemDecoration(recyclerView.context, 0))
        recyclerView.adapter = musicAdapter
        recyclerView.seslSetGoToTopEnabled(true)
        recyclerView.itemSelectionHandler = onItemScrollListener
        recyclerView.selectionCallback = onItemClickListener
        listView = recyclerView
        emptyView = view.findViewById(R.id.empty_layout)
        noResultTextView = view.findViewById(R.id.no_item_main_txt)
        // Inflated without a parent. If the root is not an IndexScrollView, the safe cast gives
        // null and no index bar is attached or updated later.
        val indexView = View.inflate(getContext(), R.layout.index_scroll_view, null) as? IndexScrollView
        if (indexView != null) {
            indexView.attachIndexBar(
                listView,
                listView.layoutManager as LinearLayoutManager
            )
            indexView.attachToRecyclerView(listView)
        }
        indexScrollView = indexView
        // Saved selections are merged after the intent's, so on recreation a saved record replaces
        // an intent record with the same key.
        if (savedInstanceState != null) {
            val serializable = savedInstanceState.getSerializable("key_selected_hash_map")
            if (serializable != null) {
                selectedItems.putAll(serializable as Map<Long?, KidsRecord>)
            }
        }
        // With no bundle or no saved key this is null, and null is written into the query.
        val searchText = savedInstanceState?.getString("key_search_text", null)
        val model = viewModel
        model.restoreState = 4
        val query = model.query
        query.value = searchText
        // These collectors are attached only after the query value is set, so the query collector
        // begins from the restored text.
        FragmentBridge.collect(this, model.filteredItems, FilterSuspendLambda(model, this, null))
        FragmentBridge.collect(this, query, FilterSuspendLambda(this, model, null))
        FragmentBridge.collect(this, model.filter, SuspendActionLambda(this, null, 27))
        return view
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Saves the adapter's current query under the same key that onCreateView reads back.
        savedInstanceState.putString("key_search_text", musicAdapter.query)
        savedInstanceState.putSerializable("key_selected_hash_map", selectedItems)
        super.onSaveInstanceState(savedInstanceState)
    }

    companion object {
        @JvmStatic
        fun updateResults(fragment: MusicSearchFragment, list: List<KidsRecord>, query: String?) {
            fragment.musicAdapter.query = query
            fragment.musicAdapter.setItems(list)
            fragment.musicAdapter.startActionMode()
            // For example, an empty list with a null query shows no_result; only the empty string
            // "" shows no_tracks_to_add.
            if (list.isEmpty()) {
                // An empty query means there is nothing to add at all.
                fragment.noResultTextView.setText(
                    if (query != null && query.isEmpty()) R.string.no_tracks_to_add else R.string.no_result
                )
                fragment.indexScrollView?.visibility = View.GONE
                fragment.emptyView.visibility = View.VISIBLE
                fragment.listView.visibility = View.GONE
                fragment.musicAdapter.selectableAppBarView?.visibility = View.GONE
                return
            }
            // Posted so it runs after the list's pending layout. Untitled records add "" so the
            // title list stays as long as the item list.
            fragment.listView.post {
                // The index bar, built from the titles, shows only once the list can scroll.
                fragment.indexScrollView?.updateIndexBar(fragment.listView, ArrayList(list.map { it.title ?: "" }))
            }
            fragment.emptyView.visibility = View.GONE
            fragment.listView.visibility = View.VISIBLE
            fragment.musicAdapter.selectableAppBarView?.visibility = View.VISIBLE
        }
    }
}
