package app.contacts.ui

import app.actions.ListenerAdapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.DefaultResources
import app.dao.ActionHandler
import app.kids.ui.SelectionState
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView
import common.FragmentBridge
import config.options.AppInfo2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import profile.ui.BooleanCollectLambda
import profile.ui.FragmentMenuProvider

/**
 * The kid's contacts in the parent's settings: the list with its count, the empty state, and an
 * action mode to delete or reorder. Adding goes through the contacts picker (menu type 3).
 */
class ContactFragment : Fragment() {
    val viewModel: Lazy<PageListViewModel> = ViewModelLazy(
        PageListViewModel::class,
        { requireActivity().viewModelStore },
        { ProviderFactory(1, this).invoke() as ViewModelProvider.Factory },
        { requireActivity().defaultViewModelCreationExtras },
    )

    lateinit var contactAdapter: ContactAdapter
    lateinit var recyclerView: SelectableRecyclerView
    lateinit var emptyView: View
    lateinit var countTextView: TextView

    /** The line with the number of imported contacts; hidden while the action mode runs. */
    val importCountText: TextView
        get() = countTextView

    /** Set while a reorder or an import is being saved; list updates wait until it is done. */
    var hasPendingImport = false

    /** Applied to the list with its next update, then reset to NONE. */
    var selectionState = SelectionState.NONE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_manage_contact, container, false)
        val activity = requireActivity()
        contactAdapter = ContactAdapter(activity, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation))
        contactAdapter.contactFragment = this
        contactAdapter.contactFragmentAlt = this
        recyclerView = view.findViewById(R.id.contacts_list)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = contactAdapter
        // A tapped contact opens in the editor (ListenerAdapter's contact list branch).
        recyclerView.itemSelectionHandler = ListenerAdapter(9, this)
        contactAdapter.touchHelper.attachToRecyclerView(recyclerView)
        view.findViewById<TextView>(R.id.no_item_main_txt).setText(R.string.no_contacts)
        emptyView = view.findViewById(R.id.empty_layout)
        countTextView = view.findViewById(R.id.contacts_import_count_text)
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_SELECTION_MODE)) {
            selectionState = SelectionState.STARTED
            contactAdapter.restoreSelection(savedInstanceState.getIntegerArrayList(KEY_SELECTED_ITEM) ?: arrayListOf())
        }
        activity.addMenuProvider(FragmentMenuProvider(this, 3), viewLifecycleOwner)
        // The contacts of the current kid (ProviderDispatch kind 29), shown by ActionHandler kind 9.
        @Suppress("UNCHECKED_CAST")
        val contacts = viewModel.value.pageCount.value as Flow<List<*>>
        val show = ActionHandler(9, this)
        FragmentBridge.collectFlow(this, contacts) { list -> show.invoke(list) }
        // A saved import, delete or reorder tells the home and the dashboard (BooleanCollectLambda kind 4).
        @Suppress("UNCHECKED_CAST")
        FragmentBridge.collectFlow(this, viewModel.value.pageEvents as Flow<Boolean>, BooleanCollectLambda(4, this))
        return view
    }

    /**
     * The picker (request 1) hands back "id;name;photoId" entries; contacts the kid already has and
     * entries without a numeric id are skipped, the rest are stored for the current kid.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = data?.getStringArrayListExtra("result")
        if (requestCode != 1 || result == null) {
            return
        }
        val known = contactAdapter.items.map { (it as AppInfo2).contactId }
        val contacts = ArrayList(result.map { it.split(";") }
            .filter { it[0].toLongOrNull() != null && it[0].toLong() !in known }
            .map { AppInfo2().apply { contactId = it[0].toLong(); displayName = it.getOrNull(1); photoId = it.getOrNull(2)?.toLongOrNull() ?: 0 } })
        if (contacts.isEmpty()) {
            return
        }
        val model = viewModel.value
        model.viewModelScope.launch(model.scope) {
            contacts.forEach {
                it.kidId = PageListViewModel.currentPageCount(model)
                it.primaryPhoneId = model.repository.getPrimaryPhoneId(it.contactId)
                // The same contact always gets the same picture.
                it.imageIndex = (it.contactId % DefaultResources.contacts_images.size).toInt()
            }
            saveContacts(model, contacts)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (this::contactAdapter.isInitialized && contactAdapter.isActionModeActive) {
            outState.putBoolean(KEY_SELECTION_MODE, true)
            outState.putIntegerArrayList(KEY_SELECTED_ITEM, contactAdapter.getSelectedItems())
        }
        super.onSaveInstanceState(outState)
    }

    /** The view that slides up into place once an animation ends (AnimationEndListener type 0): the list. */
    val animatedView: View
        get() = recyclerView

    /** Readies a view to slide into place: shows it. */
    fun View.prepare() {
        visibility = View.VISIBLE
    }

    companion object {
        const val KEY_SELECTION_MODE = "key_selection_mode"
        const val KEY_SELECTED_ITEM = "key_selected_item"
    }
}
