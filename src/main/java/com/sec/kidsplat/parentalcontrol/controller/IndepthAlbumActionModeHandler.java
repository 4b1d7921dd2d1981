/*
 * Drives the multi-select mode of the album screen's list, reading and writing that activity's
 * package-private fields directly. Checking a row adds its media path to the activity's checked
 * list, and unchecking removes it; select all and deselect all go through the list view, so those
 * same callbacks keep the list in step. Delete maps each checked path to its row, removes the rows
 * from the adapter, deletes the media through the media manager, redraws the list and ends the
 * mode. Ending the mode clears the selection, leaves editing mode and calls the activity's close.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.common.BaseActionModeListener;
import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager;
import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

final class IndepthAlbumActionModeHandler extends BaseActionModeListener {

    final IndepthAlbumActivity activity;

    public IndepthAlbumActionModeHandler(IndepthAlbumActivity activity, Context context) {
        super(context, "222");
        this.activity = activity;
    }

    public int getItemCount() {
        return activity.mAdapter.getCount();
    }

    public int getSelectedItemCount() {
        return activity.mCheckedMediaList.size();
    }

    public void notifyDataSetChanged() {
        activity.mAdapter.notifyDataSetChanged();
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        super.onActionItemClicked(mode, item);

        switch (item.getItemId()) {
            case R.id.menu_delete_item_btn:
                // Descending order so removing a position doesn't shift the ones still to remove
                activity.mSavedPositions = new TreeMap(Collections.reverseOrder());

                int checkedItemNo = activity.mCheckedMediaList.size();
                if (checkedItemNo > 0) {
                    for (int i = 0; i < checkedItemNo; i++) {
                        // getPositionFromMediaPath scans the adapter, so each lookup costs one
                        // pass over the list.
                        int position = activity.getPositionFromMediaPath((String) activity.mCheckedMediaList.get(i));
                        MediaAlbum mediaItem = (MediaAlbum) activity.mListView.getItemAtPosition(position);

                        // The map keeps the item for each position, so the deleted medias can
                        // still be collected after their rows leave the adapter.
                        activity.mSavedPositions.put(position, mediaItem);
                    }
                    Iterator itPos = activity.mSavedPositions.keySet().iterator();

                    // With rows 1, 4 and 2 checked, the loop removes 4, then 2, then 1, so each
                    // index still points at the intended row.
                    while (itPos.hasNext()) {
                        int count = ((Integer) itPos.next()).intValue();
                        activity.mListView.setItemChecked(count, false);
                        activity.mAdapter.remove(count);
                    }

                    // Choices and the checked list are cleared before notifying, so the redrawn
                    // rows show no stale checks.
                    activity.mListView.clearChoices();

                    activity.mCheckedMediaList.clear();
                    ((BaseAdapter) activity.mListView.getAdapter()).notifyDataSetChanged();

                    if (activity.mSavedPositions != null && !activity.mSavedPositions.isEmpty()) {
                        // Copying the keys into a TreeSet iterates them in ascending order, so the
                        // deleted list follows the list's own order: 1, 2, 4 in the example above.
                        TreeSet ts = new TreeSet(activity.mSavedPositions.keySet());

                        Iterator itPositions = ts.iterator();

                        List deletedMedia = new ArrayList();

                        while (itPositions.hasNext()) {
                            int key = ((Integer) itPositions.next()).intValue();
                            deletedMedia.add(activity.mSavedPositions.get(key));
                        }

                        ParentMediaManager.getInstance().deleteMedias(deletedMedia);
                        // refreshList redraws from mAllowedMedias and calls close when that list
                        // is empty.
                        activity.refreshList(activity.mAllowedMedias);

                        activity.mSavedPositions.clear();

                        // Finishing the mode triggers onDestroyActionMode, which runs the
                        // activity's close.
                        activity.mActionMode.finish();
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        super.onCreateActionMode(mode, menu);
        activity.mAdapter.startEditingMode();
        // The mode is stored on the activity so that item clicks toggle checks while it is active
        // and so that delete can finish it.
        activity.mActionMode = mode;

        return true;
    }

    public void onDeSelectedAll() {
        // Each setItemChecked call that changes a row fires onItemCheckedStateChanged, which keeps
        // mCheckedMediaList in step.
        int count = activity.mAdapter.getCount();

        for (int i = 0; i < count; i++) {
            if (activity.mListView.isItemChecked(i)) {
                activity.mListView.setItemChecked(i, false);
            }
        }
    }

    public void onDestroyActionMode(ActionMode mode) {
        super.onDestroyActionMode(mode);
        activity.mActionMode = null;
        activity.mCheckedMediaList.clear();
        activity.mAdapter.stopEditingMode();
        notifyDataSetChanged();
        // close starts the import only when fewer medias remain than mNoMedias records, so ending
        // the mode after a delete can rewrite the stored album.
        activity.close();
    }

    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        String mediaPath = activity.mAdapter.getItem(position).getPath();
        if (checked) {
            // The contains checks keep each path in the list at most once, even if the same state
            // is reported twice.
            if (!activity.mCheckedMediaList.contains(mediaPath)) {
                activity.mCheckedMediaList.add(mediaPath);
            }
        } else {
            if (activity.mCheckedMediaList.contains(mediaPath)) {
                activity.mCheckedMediaList.remove(mediaPath);
            }
        }
        super.onItemCheckedStateChanged(mode, position, id, checked);

        activity.mListView.notFinished = true;
    }

    public void onSelectedAll() {
        int count = activity.mAdapter.getCount();

        for (int i = 0; i < count; i++) {
            if (!activity.mListView.isItemChecked(i)) {
                activity.mListView.setItemChecked(i, true);
            }
        }
    }
}
