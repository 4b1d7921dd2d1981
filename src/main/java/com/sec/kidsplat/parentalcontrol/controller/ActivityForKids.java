/*
 * Base activity for these screens. On creation it records whether the device is a tablet, turns on
 * the action bar's up arrow when a bar exists, and keeps a layout inflater. Pressing home finishes
 * the activity. Subclasses read the public fields after onCreate; mActionMode is declared here but
 * never assigned in this class.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.app.ActionBar;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

public abstract class ActivityForKids extends FragmentActivity {
    public boolean mIsTablet = false;
    public ActionMode mActionMode;
    public LayoutInflater mLayoutInflater;
    public ActionBar mActionBar;

    private void setActionBar() {
        mActionBar = getActionBar();
        // getActionBar returns null when the window has no action bar, and mActionBar then stays
        // null.
        if(mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        mLayoutInflater = LayoutInflater.from(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsTablet = SettingsUtils.isTablet(this);
        setActionBar();
    }

    /**
     * This overload also sets mIsTablet. It also applies the requested
     * orientation.
     */
    public void onCreate(Bundle savedInstanceState,int screenOrientation) {
        super.onCreate(savedInstanceState);
        mIsTablet = SettingsUtils.isTablet(this);
        // Orientation is requested before the action bar is set up.
        setRequestedOrientation(screenOrientation);
        setActionBar();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this activity rather than navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onMenuItemSelected(featureId, item);
        }
    }

    public void removeDividerOnActionBar() {
        mActionBar.setBackgroundDrawable(null);
        // Looks up the platform's action bar view by resource name so it can be painted white
        // after the bar's own drawable is cleared.
        int resId = getResources().getIdentifier("action_bar", "id", "android");
        View view = getWindow().getDecorView().findViewById(resId);

        TypedValue remiveColor = new TypedValue();
        getResources().getValue(android.R.color.white, remiveColor, true);
        // The resolved value is applied only if it is a color type, since only those carry an ARGB
        // int in data.
        boolean isColorType = (remiveColor.type >= TypedValue.TYPE_FIRST_COLOR_INT && remiveColor.type <= TypedValue.TYPE_LAST_COLOR_INT);
        if (isColorType) {
            view.setBackgroundColor(remiveColor.data);
        }
    }
}
