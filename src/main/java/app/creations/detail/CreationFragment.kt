package app.creations.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import app.contacts.ui.ProviderFactory
import app.kids.ui.SelectionState
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView
import common.FragmentBridge
import profile.ui.FragmentMenuProvider

/**
 * The child's creations (drawings, photos, videos made in kids mode), newest first in a grid with
 * a header per day. A tap opens the creation in CreationDetailActivity; the delete menu item
 * starts selection, and the selected creations are deleted after the dialog of
 * [CreationManageAdapter]. The screen closes when no creation is left.
 */
@Suppress("UNCHECKED_CAST")
class CreationFragment : Fragment() {

    /** Shared with the activity, like the detail screen's, so that both see one list. */
    @JvmField
    val viewModel: Lazy<CreationsViewModel> = ViewModelLazy(
        CreationsViewModel::class,
        ViewerOwnerSupplier(this, 0) as () -> ViewModelStore,
        ProviderFactory(4, this) as () -> ViewModelProvider.Factory,
        ViewerOwnerSupplier(this, 1) as () -> CreationExtras,
    )

    /** STARTED while creations are being picked for deletion, also across recreation. */
    @JvmField
    var selectionMode: SelectionState = SelectionState.NONE

    lateinit var manageAdapter: CreationManageAdapter
    lateinit var recyclerView: SelectableRecyclerView
    lateinit var progressBar: View
    private val itemListener = CreationItemListener(this)

    /** Opens the detail screen; back from it, the list is checked again by [itemListener]. */
    val detailViewLauncher: ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), itemListener)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_creation, container, false)
        FragmentBridge.addMenuProvider(this, FragmentMenuProvider(this, 4))
        manageAdapter = CreationManageAdapter(
            requireActivity(),
            requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation),
        )
        manageAdapter.manageFragment = this
        progressBar = rootView.findViewById(R.id.progress_bar)
        recyclerView = rootView.findViewById(R.id.creation_grid)
        recyclerView.adapter = manageAdapter
        recyclerView.itemSelectionHandler = itemListener
        val spanCount = resources.getInteger(R.integer.creation_card_column_num)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), spanCount).apply {
            spanSizeLookup = HeaderSpanLookup(this@CreationFragment, spanCount)
        }
        // Selection is restored only when it was saved; action mode starts again once the
        // creations are loaded.
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_SELECTION_MODE)) {
            selectionMode = SelectionState.STARTED
            manageAdapter.restoreSelection(savedInstanceState.getIntegerArrayList(KEY_SELECTED_ITEM) as ArrayList<Int>)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = viewModel.value
        FragmentBridge.collectFlow(this, model.visibleItems, ItemsObserver(model, this, null) as suspend (Any?) -> Unit)
        FragmentBridge.collectFlow(this, model.deleteState, ItemsObserver(this, model, null) as suspend (Any?) -> Unit)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (this::manageAdapter.isInitialized && manageAdapter.isActionModeActive) {
            outState.putBoolean(KEY_SELECTION_MODE, true)
            outState.putIntegerArrayList(KEY_SELECTED_ITEM, manageAdapter.getSelectedItems())
        }
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val KEY_SELECTION_MODE = "key_selection_mode"
        private const val KEY_SELECTED_ITEM = "key_selected_item"

        /** Shows the loaded creations, and starts selection again when it was on before. */
        @JvmStatic
        fun onItemsLoaded(fragment: CreationFragment, items: List<*>) {
            fragment.progressBar.visibility = View.GONE
            fragment.manageAdapter.setItems(items)
            if (fragment.selectionMode == SelectionState.STARTED) {
                fragment.manageAdapter.startActionMode()
            } else if (fragment.selectionMode == SelectionState.FINISHED) {
                // The delete is done: the selection ends, and a tap opens a creation again.
                fragment.manageAdapter.actionMode?.finish()
                fragment.selectionMode = SelectionState.NONE
            }
        }
    }
}
