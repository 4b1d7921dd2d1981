/*
 * Serves as the multi-choice and action-mode callback for one of two screens, and every override
 * branches on whether the music field is set. In grid mode, checks made through the grid reach the
 * adapter only through onItemCheckedStateChanged, which turns each grid position into a data index
 * before recording it. The adapter's count of those records then drives the confirm dialog's text.
 * Confirming hands deletion to the activity's deleteFile, which acts on the items' checked flags,
 * while list mode removes the checked tracks itself and reloads. Creating and destroying the mode
 * set and clear the owning screen's mActionMode field.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.kidsplat.parentalcontrol.common.BaseActionModeListener;
import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager;
import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;
import com.sec.kidsplat.parentalcontrol.provider.CreationsDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import com.sec.kidsplat.parentalcontrol.R;

/**
 * Runs multi-select on the creations grid: it keeps the adapter's checks in step and confirms
 * deletion. The base listener gets "205" for media mode and "207" for every other mode.
 * Built for MusicActivity, it runs the multi-choice callbacks of its list instead. They read and
 * write the activity's list view and adapter directly, so both must exist while the mode is active.
 */
final class ActionModeHandler extends BaseActionModeListener {

    /**
     * Exactly one of these two is non-null, chosen by the constructor; every override tests music
     * first and otherwise dereferences activity.
     */
    final CreationKidsActivity activity;
    final MusicActivity music;

    public ActionModeHandler(CreationKidsActivity activity, Context context) {
        super(context, activity.mMode == CreationsDao.MEDIA_DATA_CREATION ? "205"
                : "207");
        this.activity = activity;
        this.music = null;
    }

    public ActionModeHandler(MusicActivity a, Context context) {
        super(context, "228");
        activity = null;
        music = a;
    }

    @Override
    public int getItemCount() {
        if (music != null) {
            return music.mAdapter.getCount();
        }
        return activity.mAdapter.getCount();
    }

    @Override
    public int getSelectedItemCount() {
        if (music != null) {
            return music.mListView.getCheckedItemCount();
        }
        // Grid mode reads the adapter's own record of checked data indexes rather than the grid's
        // count, so only cells that went through onItemCheckedStateChanged are counted.
        return activity.mAdapter.getCheckedItemCount();
    }

    @Override
    public void notifyDataSetChanged() {
        if (music != null) {
            music.mAdapter.notifyDataSetChanged();
            return;
        }
        activity.mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (music != null) {
            super.onActionItemClicked(mode, item);
            switch (item.getItemId()) {
                case R.id.music_remove_track:
                    // Descending order so removing from the adapter keeps the remaining positions valid
                    TreeMap<Integer, MediaAlbum> map = new TreeMap<Integer, MediaAlbum>(Collections.<Integer>reverseOrder());
                    // The sparse array can still hold positions whose value is false after being
                    // unchecked, so only entries whose value is true are collected.
                    SparseBooleanArray checked = music.mListView.getCheckedItemPositions();
                    int size = checked.size();
                    int position = 0;
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            position = checked.keyAt(i);
                            if (checked.get(position)) {
                                MediaAlbum checkedAlbum = ((MediaAlbum) music.mListView.getItemAtPosition(position));
                                map.put(position, checkedAlbum);
                            }
                        }
                        Iterator iterator = map.keySet().iterator();
                        while (iterator.hasNext()) {
                            int j = ((Integer) iterator.next()).intValue();
                            // Each row is unchecked before the adapter drops it. With rows 1 and 4
                            // checked the loop visits 4 and then 1; removing 1 first would have
                            // moved the old row 4 to position 3.
                            music.mListView.setItemChecked(j, false);
                            music.mAdapter.remove(j);
                        }
                        music.mListView.clearChoices();

                        if ((map != null) && !map.isEmpty()) {
                            // The albums were captured before removal, and re-sorting the keys
                            // ascending hands deleteMedias the albums in list order: for rows 1
                            // and 4, the album of row 1 comes first.
                            Iterator ascendingIterator = new TreeSet(map.keySet()).iterator();
                            List<MediaAlbum> list = new ArrayList<>();
                            while (ascendingIterator.hasNext()) {
                                list.add((MediaAlbum) map.get((Integer) ascendingIterator.next()));
                            }
                            ParentMediaManager.getInstance().deleteMedias(list);
                            music.loadMedias(true);
                            map.clear();
                        }
                    }
                    // The mode is finished even when nothing was checked, so the action bar closes
                    // after this item in every case.
                    music.mActionMode.finish();
                    break;
            }
            return true;
        }
        super.onActionItemClicked(mode, item);

        switch (item.getItemId()) {
        // Delete creations
        case 2131755444:
            AlertDialog.Builder confirmDelete = new AlertDialog.Builder(activity.mContext);
            // Title and message pick their plural form from the adapter's checked count, and the
            // message also gets that count as its format argument, so three checked items choose
            // the plural text and show 3.
            confirmDelete.setTitle(activity.getResources().getQuantityString(R.plurals.delete_type_title, activity.mAdapter.getCheckedItemCount()));
            confirmDelete.setMessage(activity.getResources().getQuantityString(R.plurals.delete_type_warning_single_plural, activity.mAdapter
                    .getCheckedItemCount(), activity.mAdapter.getCheckedItemCount()));
            confirmDelete.setPositiveButton(activity.getResources().getString(R.string.kids_string_delete), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only media and drawing modes log on confirm; any other mode deletes without
                    // an event.
                    if (activity.mMode == CreationsDao.MEDIA_DATA_CREATION) {
                        SALogUtil.insertSALog("205", "2138");
                    } else if (activity.mMode == CreationsDao.DRAWING_DATA_CREATION) {
                        SALogUtil.insertSALog("207", "2138");
                    }
                    // Deletion runs through the activity's delete transaction, which removes every
                    // item whose checked flag is set, then finishes this mode and reloads.
                    activity.deleteFile();
                    dialog.dismiss();
                }
            });
            confirmDelete.setNegativeButton(activity.getResources().getString(R.string.kids_string_cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (activity.mMode == CreationsDao.MEDIA_DATA_CREATION) {
                        SALogUtil.insertSALog("205", "2137");
                    } else if (activity.mMode == CreationsDao.DRAWING_DATA_CREATION) {
                        SALogUtil.insertSALog("207", "2137");
                    }
                    dialog.dismiss();
                }
            });
            confirmDelete.show();
            break;
        }
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mActionMode, Menu menu) {
        if (music != null) {
            super.onCreateActionMode(mActionMode, menu);
            music.mActionMode = mActionMode;
            return true;
        }
        super.onCreateActionMode(mActionMode, menu);
        // The adapter's getView and the activity's onItemClick test this field, so once it is set,
        // cells draw checkboxes and taps toggle checks instead of opening a preview.
        activity.mActionMode = mActionMode;
        return true;
    }

    @Override
    public void onDeSelectedAll() {
        if (music != null) {
            int count = music.mAdapter.getCount();
            for (int i = 0; i < count; i++) {

                if (music.mListView.isItemChecked(i)) {
                    music.mListView.setItemChecked(i, false);
                }
            }
            return;
        }
        // Only grid positions that isEnabledForKids accepts are unchecked, the same filter
        // onItemCheckedStateChanged applies before recording a check.
        int count = activity.mGridView.getCount();
        for (int i = 0; i < count; i++) {
            if (activity.mGridView.getAdapter().isEnabledForKids(i)) {
                activity.mGridView.setItemChecked(i, false);
            }
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (music != null) {
            super.onDestroyActionMode(mode);
            music.mActionMode = null;
            notifyDataSetChanged();
            return;
        }
        super.onDestroyActionMode(mode);
        activity.mActionMode = null;
        // The field was cleared just above, so the refresh that follows makes getView draw
        // view-mode cells, with new-creation badges and no checkboxes.
        onDeSelectedAll();
        notifyDataSetChanged();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        if (music != null) {
            super.onItemCheckedStateChanged(mode, position, id, checked);
            music.mListView.notFinished = true;
            return;
        }
        // Only cells that isEnabledForKids accepts are recorded. translatePosition maps the grid
        // position to an index into the adapter's list, so the item's checked flag and the
        // adapter's set are both updated under that data index.
        if (activity.mGridView.getAdapter().isEnabledForKids(position)) {
            activity.mAdapter.setItemChecked(activity.mGridView.getAdapter().translatePosition(position).getPosition(), checked);
            super.onItemCheckedStateChanged(mode, position, id, checked);
            activity.mGridView.notFinished = true;
        }
    }

    @Override
    public void onSelectedAll() {
        if (music != null) {
            int count = music.mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                if (!music.mListView.isItemChecked(i)) {
                    music.mListView.setItemChecked(i, true);
                }
            }
            return;
        }
        int count = activity.mGridView.getCount();
        for (int i = 0; i < count; i++) {
            if (activity.mGridView.getAdapter().isEnabledForKids(i)) {
                activity.mGridView.setItemChecked(i, true);
            }
        }
    }
}
