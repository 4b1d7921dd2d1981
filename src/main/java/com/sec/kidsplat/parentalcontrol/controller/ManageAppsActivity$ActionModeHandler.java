/*
 * Drives the list's multi-select removal mode. It counts and checks rows through the activity's
 * list view, and mirrors each check change into the activity's selection map, which is keyed by
 * package name. On the remove action it drops the selected apps from the shown list and from the
 * kept-title map, then has the activity sync the whitelist provider. Creating the mode stores it
 * on the activity, and the adapter reads that field to show checkboxes; destroying the mode clears
 * the field, redraws the list and reloads it.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.common.BaseActionModeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This Class wil handle the action mode.
 */
final class ManageAppsActivity$ActionModeHandler extends BaseActionModeListener {

    final ManageAppsActivity activity;

    public ManageAppsActivity$ActionModeHandler(ManageAppsActivity activity, Context context) {
        super(context, "218");
        this.activity = activity;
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
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {

        super.onActionItemClicked(actionMode, menuItem);

        switch (menuItem.getItemId()) {

        case R.id.action_remove:

            List<ManageAppsActivity$AppInfo> mRemovingApps = new ArrayList<ManageAppsActivity$AppInfo>();

            // Matches are collected first and removed afterwards with removeAll, because removing
            // inside this for-each loop would throw ConcurrentModificationException.
            for (ManageAppsActivity$AppInfo appInfo : (List<ManageAppsActivity$AppInfo>) activity.mAllowedApps) {

                String packagename = appInfo.packageName;

                if (activity.mListAppsDbSub.containsKey(packagename)) {

                    mRemovingApps.add(appInfo);
                }
            }

            activity.mAllowedApps.removeAll(mRemovingApps);

            // mListAppsDb is keyed by the whitelist title column, and dropping these keys marks
            // those rows for deletion in updateAppWhiteList, so that call must come after this
            // loop.
            Iterator<String> iter = activity.mListAppsDbSub.keySet()
                    .iterator();

            while (iter.hasNext()) {

                String key = iter.next();

                activity.mListAppsDb.remove(key);
            }

            activity.updateAppWhiteList();

            activity.mListAppsDbSub.clear();

            activity.updateAppStatistic();

            // Finishing the mode triggers onDestroyActionMode, which reloads the list from the
            // provider.
            activity.mActionMode.finish();
            break;
        }

        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        super.onCreateActionMode(mode, menu);
        // Save this mode as the current one
        activity.mActionMode = mode;
        return true;
    }

    @Override
    public void onDeSelectedAll() {
    	 
        int count =  activity.mAdapter.getCount();
        for (int x = 0; x < count; x++) {
            if (activity.mListView.isItemChecked(x))
                activity.mListView.setItemChecked(x, false);
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    	   super.onDestroyActionMode(mode);
    	// Reset current mode
        activity.mActionMode = null;

        // This runs after the field is set to null, so getView redraws the rows with their
        // checkboxes hidden.
        notifyDataSetChanged();

        activity.updateAllowedApps();
        
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position,       
            long id, boolean checked) {
    	
        // The position indexes mAllowedApps because the adapter is backed by that list; the
        // package name serves as both key and value in the selection map.
        String key = ((ManageAppsActivity$AppInfo) activity.mAllowedApps.get(position)).packageName;
        activity.mAdapter.setChecked(key, key, checked);
        super.onItemCheckedStateChanged(mode, position, id, checked);
        activity.mListView.notFinished = true;
    }

    @Override
    public void onSelectedAll() {
   
        int count = activity.mAdapter.getCount();
        // Only rows whose state differs are changed, and in multiple-modal mode each
        // setItemChecked is reported to onItemCheckedStateChanged, which keeps the selection map
        // in step.
        for (int x = 0; x < count; x++) {
            if (!activity.mListView.isItemChecked(x))
                activity.mListView.setItemChecked(x, true);
        }
    }
}
