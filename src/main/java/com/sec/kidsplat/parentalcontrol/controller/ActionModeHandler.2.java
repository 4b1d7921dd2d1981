package com.sec.kidsplat.parentalcontrol.controller;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.kidsplat.parentalcontrol.common.BaseActionModeListener;
import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager;
import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Multi-choice callbacks for MusicActivity's list. They read and write the activity's list view
 * and adapter directly, so both must exist while the mode is active.
 */
final class ActionModeHandler extends BaseActionModeListener {
    final MusicActivity activity;

    public ActionModeHandler(MusicActivity a, Context context) {
        super(context, "228");
        activity = a;
    }

    @Override
    public int getItemCount() {
        return activity.mAdapter.getCount();
    }

    @Override
    public int getSelectedItemCount() {
        return activity.mListView.getCheckedItemCount();
    }

    @Override
    public void notifyDataSetChanged() {
        activity.mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        super.onActionItemClicked(mode, item);
        switch (item.getItemId()) {
            case R.id.music_remove_track:
                // Descending order so removing from the adapter keeps the remaining positions valid
                TreeMap<Integer, MediaAlbum> map = new TreeMap<Integer, MediaAlbum>(Collections.<Integer>reverseOrder());
                // The array can hold positions mapped to false (rows checked and then unchecked),
                // hence the get() test below.
                SparseBooleanArray checked = activity.mListView.getCheckedItemPositions();
                int size = checked.size();
                SALogUtil.insertSALog("228", "2080", size);
                int position = 0;
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        position = checked.keyAt(i);
                        if (checked.get(position)) {
                            MediaAlbum checkedAlbum = ((MediaAlbum) activity.mListView.getItemAtPosition(position));
                            map.put(position, checkedAlbum);
                        }
                    }
                    // Keys come out highest first. With rows 1 and 4 checked, removing 4 and then
                    // 1 hits the right rows. Removing 1 first would shift row 4 to index 3.
                    Iterator iterator = map.keySet().iterator();
                    while (iterator.hasNext()) {
                        int j = ((Integer) iterator.next()).intValue();
                        activity.mListView.setItemChecked(j, false);
                        activity.mAdapter.remove(j);
                    }
                    activity.mListView.clearChoices();

                    if ((map != null) && !map.isEmpty()) {
                        // Albums are handed to deleteMedias in ascending position order, which is
                        // the list's display order.
                        Iterator ascendingIterator = new TreeSet(map.keySet()).iterator();
                        List<MediaAlbum> list = new ArrayList<>();
                        while (ascendingIterator.hasNext()) {
                            list.add((MediaAlbum) map.get((Integer) ascendingIterator.next()));
                        }
                        ParentMediaManager.getInstance().deleteMedias(list);
                        // Reloads from the manager so the adapter matches what deleteMedias left.
                        activity.loadMedias(true);
                        map.clear();
                    }
                }
                // Runs even when nothing was checked, so the remove action always closes the mode.
                activity.mActionMode.finish();
                break;
        }
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        super.onCreateActionMode(mode, menu);
        activity.mActionMode = mode;
        return true;
    }

    @Override
    public void onDeSelectedAll() {
        // Loops over the adapter's count, which must equal the list view's item count.
        int count = activity.mAdapter.getCount();
        for (int i = 0; i < count; i++) {

            if (activity.mListView.isItemChecked(i)) {
                activity.mListView.setItemChecked(i, false);
            }
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        super.onDestroyActionMode(mode);
        activity.mActionMode = null;
        notifyDataSetChanged();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position,
                                          long id, boolean checked) {
        super.onItemCheckedStateChanged(mode, position, id, checked);
        activity.mListView.notFinished = true;
    }

    @Override
    public void onSelectedAll() {
        int count = activity.mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            if (!activity.mListView.isItemChecked(i)) {
                activity.mListView.setItemChecked(i, true);
            }
        }
    }
}
