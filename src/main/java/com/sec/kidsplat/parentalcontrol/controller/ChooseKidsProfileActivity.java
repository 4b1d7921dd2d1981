/*
 * Shows the kids' profiles in a grid and, on a tap, switches to the chosen one. It records the ID
 * in the setup-wizard provider row and in SetupWizardManager, resets CurrentUser, starts the apps
 * home activity with the ID, and finishes. Column width and grid width come from the device size
 * and resources; tablets use spacing proportional to the screen. onResume disables notification
 * expansion and starts the activity controller under this class's simple name, and onPause undoes
 * both. Every finish reports RESULT_OK.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.sec.android.app.torverel.ActivityControllerManager;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.DefaultAppSetter;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.android.app.torverel.util.SystemUtil;
import com.sec.kidsplat.parentalcontrol.controller.adapters.ChooseProfileAdapter;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.garririo.utils.KidsLog;

public class ChooseKidsProfileActivity extends ActivityForKids implements AdapterView.OnItemClickListener {
    private static final String TAG = ChooseKidsProfileActivity.class.getSimpleName();
    private ChooseProfileAdapter mProfileListAdapter = null;
    private boolean mOneClick = false;

    /**
     * Sets curr_active_profile_id on row _id=0. Failures are only logged, so the profile is still
     * launched.
     */
    private void StoreKidIDinDB(int kidsID) {
        ContentValues values = new ContentValues();
        values.put("curr_active_profile_id", kidsID);
        try {
            getContentResolver().update(ProviderContract.SetupWizardContract.CONTENT_URI, values, "_id=0", null);
        } catch (Exception e) {
            KidsLog.e(TAG, "StoreKididindb insert error : " + e);
        }
        values.clear();
    }

    @Override
    public void finish() {
        // The result is OK however the activity closes, including back and failed preconditions.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        KidsLog.d(TAG, "onBackPressed()");
        // Starts the old launcher before the activity closes.
        DefaultAppSetter.startOldLauncher();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the action bar exists, since mActionBar is used without a null check.
        mActionBar.setDisplayHomeAsUpEnabled(false);
        setContentView(2130903047);

        mProfileListAdapter = new ChooseProfileAdapter(this);
        // Column width is device width times a resource fraction.
        float width = SystemUtil.getDeviceWidth() * getResources().getFraction(2131558412, 1, 1);
        int numColumns = getResources().getInteger(2131820567);
        GridView gridViewProfiles = (GridView) findViewById(R.id.gridview);
        gridViewProfiles.setColumnWidth((int) width);

        if (mIsTablet) {
            float padding = getResources().getFraction(2131558413, 1, 1);
            gridViewProfiles.setHorizontalSpacing((int) (padding * SystemUtil.getDeviceWidth()));
            gridViewProfiles.setVerticalSpacing((int) (padding * SystemUtil.getDeviceHeight()));

            //Change the width of the grid view according to the number of grids and padding
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridViewProfiles.getLayoutParams();
            // Grid width is columns × column width plus (columns − 1) gaps, each truncated to int.
            // For example, width 300, 3 columns, device width 1000 and padding 0.02 give 900 + 20
            // × 2 = 940.
            params.width = (int) width * numColumns + (int) (SystemUtil.getDeviceWidth() * padding) * (numColumns - 1);
            gridViewProfiles.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridViewProfiles.getLayoutParams();
            // Phones use a fixed dimension resource as the gap instead of a screen fraction.
            params.width = (int) width * numColumns + (int) this.getResources().getDimension(2131492985) * (numColumns - 1);
            gridViewProfiles.setLayoutParams(params);
        }

        gridViewProfiles.setAdapter(mProfileListAdapter);
        gridViewProfiles.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // If the preconditions are not met, the activity closes without switching profiles.
        if (!KidsModeUtilities.arePreConditionsMet(this)) {
            finish();
            return;
        }

        // Same toggle as the picture dialog: only taps that find it false launch a profile.
        if (mOneClick) {
            mOneClick = false;
        } else {
            mOneClick = true;
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory("android.intent.category.HOME");
            intent.putExtra("profileChosen", true);
            CurrentUser.getInstance().resetCurrentUser();
            // The adapter's item ID for the tapped cell is used as the kid's ID.
            int kidID = (int) mProfileListAdapter.getItemId(position);
            intent.putExtra("kids_id", kidID);

            //Store current KidID in db
            StoreKidIDinDB(kidID);
            SetupWizardManager.getInstance().mKidID = kidID;

            intent.setComponent(new ComponentName("com.sec.android.app.torverel", "com.sec.android.app.torverel.apps.ui.AppsActivity"));
            try {
                // The controller is stopped before the home activity starts; onPause stops it
                // again.
                ActivityControllerManager.stopActivityController(this.getClass().getSimpleName());
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // A missing target is only printed, and the activity still finishes below.
                e.printStackTrace();
            }

            KidsLog.d(TAG, "SetupWizardActivity intent:" + intent);
            // Below Android M, the system setting parental_control_block_key is also reset to 0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Settings.System.putInt(getContentResolver(), "parental_control_block_key", 0);
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        ActivityControllerManager.enableNotifications(this);
        ActivityControllerManager.stopActivityController(this.getClass().getSimpleName());
        super.onPause();
    }

    @Override
    protected void onResume() {
        ActivityControllerManager.disableNotificationExpand(this);
        ActivityControllerManager.startActivityController(this, this.getClass().getSimpleName());
        super.onResume();
    }
}
