/*
 * Backs the list of child profiles on the profile management screen. It binds each UserProfile row
 * in one of two modes: a radio button marking the current user, or a checkbox while action mode is
 * active. The adapter registers itself as its own action callback, so confirming a delete comes
 * back into onConfirmDelete. That method collects the ids of the checked rows, passes them to
 * ProfileChooserViewModel on its IO dispatcher, and marks the fragment's selection as finished.
 */
package profile.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.kids.ui.ActionCallbacks
import app.kids.ui.SelectableAdapter
import app.kids.ui.SelectionState
import app.media2.ProfileImageLoaderHolder
import app.pin.ClickActionListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import garririo.domain.model.UserProfile
import kotlinx.coroutines.launch
import android.view.View

/**
 * Passes the delete action-mode menu and the same page string that FragmentMenuProvider logs for
 * menuType 0 to SelectableAdapter.
 */
class ProfileListAdapter(val fragment: ProfileManageFragment, view: BottomNavigationView) : SelectableAdapter(fragment.requireActivity(), R.menu.action_mode_delete, "Page242", view, false), ActionCallbacks {
    init {
        // Registering itself routes action-mode confirmations back to onConfirmDelete.
        actionDoneListener = this
    }

    override fun onConfirmDelete() {
        val arrayList = ArrayList<Int>()
        val listKeyValuePair: android.util.SparseBooleanArray = fragment.profileAdapter.selectedPositions
        val size = listKeyValuePair.size()
        // The selection array can hold entries that are false for rows that were unchecked, so
        // each value is tested. Keys at or beyond the current item count are skipped.
        for (i in 0..<size) {
            val keyIndex = listKeyValuePair.keyAt(i)
            if (listKeyValuePair.valueAt(i)) {
                if (fragment.profileAdapter.items.size > keyIndex) {
                    val profile = fragment.profileAdapter.getItem(keyIndex) as UserProfile?
                    if (profile != null) {
                        arrayList.add(profile.kidId.toInt())
                    }
                }
            }
        }
        // With nothing selected, doneClicked is reset to 0 and the view model is not called.
        if (arrayList.isEmpty()) {
            doneClicked = 0
        } else {
            val profileChooserViewModel = fragment.viewModel.value as ProfileChooserViewModel
            val currentCount = profileChooserViewModel.profiles().value.size
            // With 4 profiles and 2 selected, deleteProfiles receives the 2 ids, 2 as the
            // remaining count, and 4 as the count before deletion.
            val totalProfileCount = currentCount - arrayList.size
            profileChooserViewModel.viewModelScope.launch(profileChooserViewModel.ioDispatcher) {
                profileChooserViewModel.deleteProfiles(arrayList as MutableList<Int>, totalProfileCount, currentCount)
            }
        }
        // Runs in both branches, so selection ends even when nothing was deleted.
        fragment.selectionState = SelectionState.FINISHED
    }

    public override fun getSelectItemsText(): String {
        return fragment.getString(R.string.select_profile)
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ProfileViewHolder
        val buttonDivider = viewHolder.buttonDivider
        val checkBox = viewHolder.checkBox2
        val radioButton = viewHolder.radioButton
        val editButton = viewHolder.editButton
        val profile = getItem(position) as UserProfile?
        if (profile == null) {
            return
        }
        ProfileImageLoaderHolder.instance.displayProfileImage(viewHolder.profileImage, profile.pin, profile.profileBgColor)
        viewHolder.profileName.text = profile.userName
        editButton.setOnClickListener(ClickActionListener(1, fragment, profile))
        // The last row hides its divider.
        viewHolder.divider.visibility = if (this.isLastPosition(position)) View.GONE else View.VISIBLE
        if (this.isActionModeActive) {
            radioButton.visibility = View.GONE
            checkBox.isChecked = this.selectedPositions[position]
            editButton.visibility = View.GONE
            buttonDivider.visibility = View.GONE
            // A checked row gets the selection background; a color of 0 makes the row transparent.
            viewHolder.itemView.setBackgroundColor(if (checkBox.isChecked) fragment.getResources().getColor(R.color.winset_list_selected_background_color, null) else 0)
            viewHolder.itemView.setContentDescription(app.bitmap.AccessibilityUtils.checkboxDescription(profile.userName, checkBox.isChecked))
        } else {
            radioButton.visibility = View.VISIBLE
            // The radio button marks the profile whose kidId matches the current user's.
            radioButton.isChecked = profile.kidId == app.torverel.util.UserProfileManager.getCurrentUserInfo().kidId
            checkBox.isChecked = false
            editButton.visibility = View.VISIBLE
            buttonDivider.visibility = View.VISIBLE
            viewHolder.itemView.setBackgroundColor(0)
            // Spoken description reads as selected or not selected, then the name, then the radio
            // button label.
            viewHolder.itemView.setContentDescription(com.bumptech.glide.d.E().appContext.getString(if (radioButton.isChecked()) R.string.talkback_selected else R.string.talkback_not_selected) + ", " + profile.userName + ", " + com.bumptech.glide.d.E().appContext.getString(R.string.talkback_radio_button))
            editButton.setContentDescription(fragment.getString(R.string.edit_profile, profile.userName))
        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProfileViewHolder(this, LayoutInflater.from(fragment.getContext()).inflate(R.layout.list_item_profile, parent, false))
    }
}
