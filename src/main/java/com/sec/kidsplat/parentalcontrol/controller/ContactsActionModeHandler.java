/*
 * Runs the multi-select delete mode of the contacts whitelist screen. It reads and writes the
 * owning ContactsActivity's adapter, list view and mActionMode field directly. Creating the mode
 * stores the ActionMode on the activity. Destroying it clears that field and redraws the rows, so
 * the adapter's checkbox display follows the mode. Select-all and deselect-all walk each adapter
 * position and change only the rows whose checked state differs.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.sec.android.app.torverel.R;
import com.sec.kidsplat.parentalcontrol.common.BaseActionModeListener;

final class ContactsActionModeHandler extends BaseActionModeListener {
    /**
     * Owning screen; its package-private fields are the state this handler shares with the
     * adapter, which also reads mActionMode.
     */
    final ContactsActivity activity;

    public ContactsActionModeHandler(ContactsActivity outer, Context context) {
        super(context, "213");
        this.activity = outer;
    }

    @Override
    public int getItemCount() {
        return this.activity.mAdapter.getCount();
    }

    @Override
    public int getSelectedItemCount() {
        return this.activity.mListView.getCheckedItemCount();
    }

    @Override
    public void notifyDataSetChanged() {
        this.activity.mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        super.onActionItemClicked(actionMode, menuItem);
        // Deletion runs before the reload so that loadContactList reads the whitelist after the
        // deletes are issued. Finishing the mode comes last and triggers onDestroyActionMode,
        // which nulls mActionMode and redraws the rows without checkboxes.
        if (menuItem.getItemId() == R.id.delete) {
            this.activity.removeTheSelectedItems();
            this.activity.loadContactList();
            this.activity.mActionMode.finish();
        }
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        super.onCreateActionMode(actionMode, menu);
        this.activity.mActionMode = actionMode;
        return true;
    }

    @Override
    public void onDeSelectedAll() {
        int count = this.activity.mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            if (this.activity.mListView.isItemChecked(i)) {
                this.activity.mListView.setItemChecked(i, false);
            }
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        super.onDestroyActionMode(actionMode);
        this.activity.mActionMode = null;
        notifyDataSetChanged();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode actionMode, int i, long j, boolean z) {
        super.onItemCheckedStateChanged(actionMode, i, j, z);
        this.activity.mListView.notFinished = true;
    }

    @Override
    public void onSelectedAll() {
        int count = this.activity.mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            if (!this.activity.mListView.isItemChecked(i)) {
                this.activity.mListView.setItemChecked(i, true);
            }
        }
    }
}
