/*
 * Lists contacts in a RecyclerView with an action mode in which rows can be checked for deletion
 * and dragged to reorder. ContactTouchCallback swaps items and their selection flags and sets
 * orderChanged, and ContactViewHolder starts drags from the row handle. onBindViewHolder reads
 * actionModeActive and selectedPositions to draw each row's checkbox, handle, background and
 * accessibility text. Starting or ending the action mode resets orderChanged. onConfirmDelete
 * either saves the reordered list without the checked contacts or deletes the checked ids.
 */
package app.contacts.ui

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsHelper
import app.bitmap.AccessibilityUtils
import app.kids.ui.ActionCallbacks
import app.kids.ui.SelectableAdapter
import app.kids.ui.SelectionState
import app.media2.ContactImageLoaders
import app.media2.ProfileImageLoader
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import config.options.AppInfo2

class ContactAdapter(val activity2: FragmentActivity,
                     bottomNavigationView: BottomNavigationView)
    : SelectableAdapter(activity2, R.menu.action_mode_delete, "Page213", bottomNavigationView, false), ActionCallbacks
{

    // Set by ContactTouchCallback.clearView when a drag ends away from where it began. It is
    // cleared when the action mode starts or ends, so it only covers the current session.
    var orderChanged = false
    // True between onCreateActionMode and onDestroyActionMode. It gates checkboxes, drag handles
    // and the drag movement flags.
    var actionModeActive = false
    // contact whose cached image must be reloaded on the next bind
    var focusedContact: AppInfo2? = null

    /**
     * Fragment whose selection is applied when the action is confirmed.
     */
    var contactFragment: ContactFragment? = null

    /**
     * Fragment whose import count text is hidden while the action mode is active.
     */
    var contactFragmentAlt: ContactFragment? = null
    val imageLoader: ProfileImageLoader = ContactImageLoaders.instance
    val touchHelper: ItemTouchHelper
    // Registers the adapter as its own actionDoneListener and builds the ItemTouchHelper whose
    // startDrag ContactViewHolder calls from the drag handle.
    init {
        setHasStableIds(false)
        actionDoneListener = this
        val callback = ContactTouchCallback(this)
        touchHelper = ItemTouchHelper(callback)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(activity2).inflate(R.layout.list_item_contact, viewGroup, false)
        return ContactViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val cviewHolder = holder as ContactViewHolder
        val dragHandle = cviewHolder.dragHandle
        val contactImage = cviewHolder.contactImage
        val contactCheckbox = cviewHolder.checkBox3

        applyItemBackground(cviewHolder, i)

        // A null item leaves the row with only its background applied, and the rest of the bind is
        // skipped.
        val cipher = getItem(i) as AppInfo2?
            ?: return

        if (cipher == focusedContact) {
            // drop the cached image and clear the view so the new image is loaded
            focusedContact = null
            imageLoader.memoryCache.remove("$cipher")
            contactImage.setImageBitmap(null)
        }
        imageLoader.load(cipher, contactImage)
        cviewHolder.nameText.text = cipher.displayName
        // The last row has no divider under it.
        cviewHolder.divider.visibility = if (isLastPosition(i)) View.GONE else View.VISIBLE

        if (actionModeActive) {
            contactCheckbox.isChecked = selectedPositions[i]
            // The handle shows only with two or more items, since a single row has nothing to swap
            // with.
            dragHandle.visibility = if (items.size > 1) View.VISIBLE else View.GONE

            // Color 0 is fully transparent, which clears the selected tint on unchecked rows.
            cviewHolder.itemView.setBackgroundColor(if (contactCheckbox.isChecked) activity2.resources.getColor(R.color.winset_list_selected_background_color, null) else 0)
            cviewHolder.itemView.contentDescription =
                AccessibilityUtils.checkboxDescription(cipher.displayName, contactCheckbox.isChecked)
        } else {
            contactCheckbox.isChecked = false
            dragHandle.visibility = View.GONE
            cviewHolder.itemView.setBackgroundColor(0)
            cviewHolder.itemView.contentDescription = cipher.displayName
        }
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        super.onCreateActionMode(mode, menu)
        actionModeActive = true
        orderChanged = false
        // The import count text stays hidden for the whole action mode.
        if (null != contactFragmentAlt) {
            val importedText = contactFragmentAlt!!.importCountText
            importedText.visibility = View.GONE
        }
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        super.onDestroyActionMode(mode)
        actionModeActive = false
        orderChanged = false
        if (null != contactFragmentAlt) {
            contactFragmentAlt!!.hasPendingImport = false
            val importedText = contactFragmentAlt!!.importCountText
            // hasPendingImport is cleared, and the count text comes back only when that fragment's
            // adapter has items.
            importedText.visibility = if (contactFragmentAlt!!.contactAdapter.items.size == 0) View.GONE else View.VISIBLE
        }
    }

    override fun onConfirmDelete() {
        val fragment = contactFragment ?: return
        // contact delete
        val contactViewModel = fragment.viewModel.value
        val contactAdapter = fragment.contactAdapter
        AnalyticsHelper.logScreenEvent(
            contactAdapter.selectedCount.toLong(), "Page213",
            "event2046"
        )
        val deleteIds = ArrayList<Long>()
        val selected = contactAdapter.selectedPositions
        val selectedSize = selected.size()
        // selectedPositions maps positions to flags. Unchecked entries and positions past the end
        // of items are skipped. For example, {0:true, 2:false, 5:true} with 4 items yields only
        // item 0's id.
        for (i in 0 until selectedSize) {
            val key = selected.keyAt(i)
            val checked = selected.valueAt(i)
            if (!checked)
                continue
            if (contactAdapter.items.size <= key)
                continue
            val item = contactAdapter.getItem(key) as AppInfo2?
            if (item != null)
                deleteIds.add(item.id)
        }
        // After a reorder, the checked contacts are dropped from the saved list rather than passed
        // to deleteContact. With nothing checked and no reorder, doneClicked is reset to 0
        // instead.
        if (contactAdapter.orderChanged) {
            // order changed: drop the selected contacts, then save the new order
            contactAdapter.items.removeIf { (it as AppInfo2).id in deleteIds }
            contactViewModel.reOrderContacts(contactAdapter.items)
        } else if (deleteIds.isEmpty()) {
            contactAdapter.doneClicked = 0
        } else {
            contactViewModel.deleteContact(deleteIds)
        }
        // This is set whichever branch ran.
        fragment.selectionState = SelectionState.FINISHED

        // tell the calling activity that the contacts were edited
        fragment.activity?.run {
            setResult(Activity.RESULT_OK, Intent().putExtra("contact_edited", true))
        }
    }

}
