/*
 * Runs a list's multi-choice action mode with a select-all checkbox, a selected-count label and a
 * done menu item, and logs each user step through SALogUtil under the screen ID given at
 * construction. Subclasses supply the item counts, the select-all and deselect-all actions, and
 * the adapter refresh. Each handler here applies the change, refreshes the label and done item
 * through updateActionModeMenu, then calls notifyDataSetChanged. The checkbox, label and menu are
 * only set in onCreateActionMode, so the item-change callback and updateSelectAll need it to have
 * run first.
 */
package com.sec.kidsplat.parentalcontrol.common;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.R;

public abstract class BaseActionModeListener implements
        AbsListView.MultiChoiceModeListener {
    private TextView mSelectItemsText;
    private Menu mMenu;
    private Context mContext;
    private static final int LOG_SELECT_ALL = 0;
    private static final int LOG_ACTION_DONE = 1;
    /**
     * Selects the event pair in getEventID and is the first argument of every log call.
     */
    String mScreenID;

    CheckBox mSelectAllCheckBox;
    public BaseActionModeListener(Context context, String screenID) {
        this.mContext = context;
        this.mScreenID = screenID;
    }

    // Maps the current screen and log type to the analytics event ID
    final String getEventID(int logType) {
        // Only LOG_SELECT_ALL picks the first ID of a pair; any other type takes the second. For
        // example, screen "205" with LOG_ACTION_DONE gives "2136".
        boolean isChecked = logType == LOG_SELECT_ALL;
        String eventID = null;

        // A screen ID not listed here leaves eventID null, and null is returned.
        switch (mScreenID) {
            case "213":
                eventID = isChecked ? "2042" : "2046";
                break;
            case "205":
                eventID = isChecked ? "2135" : "2136";
                break;
            case "207":
                eventID = isChecked ? "2140" : "2141";
                break;
            case "218":
                eventID = isChecked ? "2042" : "2058";
                break;
            case "204":
                eventID = isChecked ? "2130" : "2131";
                break;
            case "225":
                eventID = isChecked ? "2042" : "2074";
                break;
            case "220":
                eventID = isChecked ? "2042" : "2064";
                break;
            case "222":
                eventID = isChecked ? "2042" : "2069";
                break;
            case "228":
                eventID = isChecked ? "2042" : "2080";
                break;
            case "226":
                eventID = isChecked ? "2042" : "2076";
                break;
        }
        return eventID;
    }

    protected abstract int getItemCount();

    protected abstract int getSelectedItemCount();

    protected boolean isSelectAll() {
        // An empty list counts as all selected, since 0 == 0.
        return getSelectedItemCount() == getItemCount();
    }

    protected abstract void notifyDataSetChanged();

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Logs the done event with the number of selected items, whichever item was clicked, and
        // returns true to mark the click as handled.
        SALogUtil.insertSALog(mScreenID, getEventID(LOG_ACTION_DONE), getSelectedItemCount());
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        SALogUtil.insertSALog(mScreenID);
        // Kept so updateActionModeMenu can show or hide the done item; onDestroyActionMode clears
        // it.
        mMenu = menu;
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(2131886080, menu);
        // The view is inflated without a parent, so its layout params are set below before it
        // becomes the mode's custom view.
        View v = View.inflate(mContext, 2130903041, null);
        mSelectAllCheckBox = (CheckBox) v.findViewById(R.id.select_all);

        mSelectAllCheckBox.setOnClickListener(mSelectAllCheckBoxClickListener);
        mSelectAllCheckBox.setChecked(isSelectAll());
        mSelectItemsText = (TextView) v.findViewById(R.id.number_of_items_selected);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mode.setCustomView(v);

        // Needs mSelectItemsText from above, because updateActionModeMenu writes to it without a
        // null check.
        updateActionModeMenu();
        notifyDataSetChanged();
        return false;
    }

    private final View.OnClickListener mSelectAllCheckBoxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Read after the click has toggled the box, so checked means the user asked to select
            // everything.
            boolean isSelectAll = mSelectAllCheckBox.isChecked();
            if (isSelectAll) {
                onSelectedAll();
            } else {
                onDeSelectedAll();
            }

            updateActionModeMenu();
            notifyDataSetChanged();
            // Logs 0 for select-all and 1 for deselect-all.
            SALogUtil.insertSALog(mScreenID, getEventID(LOG_SELECT_ALL),
                    isSelectAll ? 0L : 1L);
        }
    };

    protected abstract void onDeSelectedAll();

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        mMenu = null;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position,
                                          long id, boolean checked) {
        // Re-derives the checkbox on every item change. With 5 items, checking the last one makes
        // the counts 5 == 5 and ticks it.
        mSelectAllCheckBox.setChecked(isSelectAll());
        updateActionModeMenu();
        notifyDataSetChanged();
        // Screen "225" logs "B"; every other screen logs "A".
        SALogUtil.insertSALog(mScreenID,
                "225".equals(mScreenID) ? "B" : "A");
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    protected abstract void onSelectedAll();

    protected void updateActionModeMenu() {
        int selectedCount = getSelectedItemCount();
        // With nothing selected, shows a string resource instead of "0"; otherwise shows the count
        // as digits, such as "3".
        mSelectItemsText.setText(selectedCount == 0 ? mContext.getString(2131230970) : String.valueOf(selectedCount));
        // mMenu is null before creation and after destruction. The label is still updated then,
        // but the done item is only touched while the menu exists, and it is hidden when nothing
        // is selected.
        if (mMenu != null) {
            MenuItem doneMenuItem = mMenu.findItem(R.id.menu_action_mode_done);
            doneMenuItem.setVisible(selectedCount > 0);
        }
    }

    /**
     * Resyncs only the checkbox, leaving the label, menu and adapter as they are.
     */
    protected void updateSelectAll() {
        mSelectAllCheckBox.setChecked(isSelectAll());
    }
}
