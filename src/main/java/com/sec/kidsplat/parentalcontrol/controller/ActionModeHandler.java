package com.sec.kidsplat.parentalcontrol.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.kidsplat.parentalcontrol.common.BaseActionModeListener;
import com.sec.kidsplat.parentalcontrol.provider.CreationsDao;

/**
 * Runs multi-select on the creations grid: it keeps the adapter's checks in step and confirms
 * deletion. The base listener gets "205" for media mode and "207" for every other mode.
 */
final class ActionModeHandler extends BaseActionModeListener {

    final CreationKidsActivity activity;

    /**
     * Reads activity.mMode, so it must be built after the mode is set.
     */
    public ActionModeHandler(CreationKidsActivity activity, Context context) {
        super(context, activity.mMode == CreationsDao.MEDIA_DATA_CREATION ? "205"
                : "207");
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // These delegates use activity.mAdapter, so they assume a load has finished.
        return activity.mAdapter.getCount();
    }

    @Override
    public int getSelectedItemCount() {
        return activity.mAdapter.getCheckedItemCount();
    }

    @Override
    public void notifyDataSetChanged() {
        activity.mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        super.onActionItemClicked(mode, item);

        switch (item.getItemId()) {
        // Delete creations
        case 2131755444:
            AlertDialog.Builder confirmDelete = new AlertDialog.Builder(activity.mContext);
            // Both plurals are chosen by the checked count. The message also uses that count as
            // its format argument.
            confirmDelete.setTitle(activity.getResources().getQuantityString(R.plurals.delete_type_title, activity.mAdapter.getCheckedItemCount()));
            confirmDelete.setMessage(activity.getResources().getQuantityString(R.plurals.delete_type_warning_single_plural, activity.mAdapter
                    .getCheckedItemCount(), activity.mAdapter.getCheckedItemCount()));
            confirmDelete.setPositiveButton(activity.getResources().getString(R.string.kids_string_delete), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (activity.mMode == CreationsDao.MEDIA_DATA_CREATION) {
                        SALogUtil.insertSALog("205", "2138");
                    } else if (activity.mMode == CreationsDao.DRAWING_DATA_CREATION) {
                        SALogUtil.insertSALog("207", "2138");
                    }
                    // The delete task acts on the items flagged as checked when it runs.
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
        super.onCreateActionMode(mActionMode, menu);
        // Publishing the mode switches onItemClick and getView to select mode.
        activity.mActionMode = mActionMode;
        return true;
    }

    @Override
    public void onDeSelectedAll() {
        // Only positions that isEnabledForKids accepts are unchecked.
        int count = activity.mGridView.getCount();
        for (int i = 0; i < count; i++) {
            if (activity.mGridView.getAdapter().isEnabledForKids(i)) {
                activity.mGridView.setItemChecked(i, false);
            }
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        super.onDestroyActionMode(mode);
        // Cleared before the redraw, so getView hides the checkboxes and shows the new markers
        // again.
        activity.mActionMode = null;
        onDeSelectedAll();
        notifyDataSetChanged();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        if (activity.mGridView.getAdapter().isEnabledForKids(position)) {
            // The adapter is keyed by mData index, so the grid position is translated first.
            activity.mAdapter.setItemChecked(activity.mGridView.getAdapter().translatePosition(position).getPosition(), checked);
            super.onItemCheckedStateChanged(mode, position, id, checked);
            activity.mGridView.notFinished = true;
        }
    }

    @Override
    public void onSelectedAll() {
        int count = activity.mGridView.getCount();
        for (int i = 0; i < count; i++) {
            // Only positions that isEnabledForKids accepts are checked.
            if (activity.mGridView.getAdapter().isEnabledForKids(i)) {
                activity.mGridView.setItemChecked(i, true);
            }
        }
    }
}
