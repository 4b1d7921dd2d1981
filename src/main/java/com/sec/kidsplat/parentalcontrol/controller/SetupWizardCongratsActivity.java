/*
 * Shows the setup wizard's last screen for the child user held by SetupWizardManager, with the
 * name, a description and the profile photo, and finishes with result 11 when the next button is
 * pressed. onCreate copies the kid id that onSaveInstanceState saved back into the shared
 * SetupWizardManager singleton before asking it for the current user, and finishes with result 100
 * if no user comes back. While the activity is resumed, onResume starts the activity controller
 * and blocks notification expansion, and onPause calls the matching enable and stop methods.
 * onDestroy releases the system key event 3 that the completion click requests.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.samsung.android.smartswitch.BackupRestoreManager;
import com.sec.android.app.torverel.ActivityControllerManager;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.ContactImageLoader;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.view.PrevNextButtonLayout;
import com.sec.kidsplat.utils.ProfileUtils;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.view.PrevNextButtonLayout$PrevNextButtonCallBack;

public class SetupWizardCongratsActivity extends ActivityForKids implements PrevNextButtonLayout$PrevNextButtonCallBack {
    private static final String TAG = SetupWizardCongratsActivity.class.getSimpleName();

    private void initCongratsScreen(UserInfo user) {
        String kidsSettingsName;

        // The loader is registered as component callbacks, so it receives the activity's
        // configuration and memory callbacks while the screen is shown.
        ContactImageLoader imageLoader = ContactImageLoader.getInstance(ImageLoader.calculateCacheSize(0.1f));
        registerComponentCallbacks(imageLoader);
        TextView desc = (TextView) findViewById(R.id.accounts_tips_line);
        kidsSettingsName = getResources().getString(R.string.setup_wizard_congrats_desc, user.getUserName());
        int period = kidsSettingsName.indexOf('.');
        // Start a new line after the last sentence-ending period
        if(period > 0){
            // The split uses the last period even though the check used the first. For example,
            // "All set. Tap Next" becomes "All set. \n Tap Next", but "All set. Enjoy." only gains
            // a trailing ". \n". Text whose only period is at index 0 is left unchanged.
            kidsSettingsName = kidsSettingsName.substring(0, kidsSettingsName.lastIndexOf('.')) + ". \n"
                    + kidsSettingsName.substring(kidsSettingsName.lastIndexOf('.') + 1, kidsSettingsName.length());
        }

        desc.setText(kidsSettingsName);

        PrevNextButtonLayout completeBtn = (PrevNextButtonLayout) findViewById(R.id.nextPrevButtonIncludeOfKidSettings);
        completeBtn.setCallBack(this);
        TextView accountName = (TextView) findViewById(R.id.KidsName);
        accountName.setText(user.getUserName());
        ImageView photo = (ImageView) findViewById(R.id.kidsPhoto);
        photo.setVisibility(View.VISIBLE);
        ProfileUtils.setProfilePhoto(imageLoader, 3, user, photo, BackupRestoreManager.mContext);
        // Keeps the soft keyboard hidden because this screen has no text input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onClickNextButton(View v) {
        SALogUtil.insertSALog("016", "0014");
        ActivityControllerManager.stopActivityController(this.getClass().getSimpleName());
        // This request stays active until onDestroy, which releases it only when
        // isSystemKeyEventRequested reports it as set.
        BaseActivityUtils.requestSystemKeyEvent(this, 3, true);
        // Result 11 is the code for a completed step. Result 100 is used below when no user could
        // be loaded.
        this.setResult(11);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SALogUtil.insertSALog("016");
        // This must run before getCurrentUser so that, after the activity is recreated, the
        // manager holds the kid id from before. A missing key gives 0.
        if(savedInstanceState != null){
            SetupWizardManager.getInstance().mKidID = savedInstanceState.getInt("kidId",0);
        }
        this.mActionBar.setDisplayHomeAsUpEnabled(false);
        this.setContentView(R.layout.add_kids_accounts_complete);
        UserInfo user = SetupWizardManager.getInstance().getCurrentUser(this.getApplicationContext());
        if(user != null) {
            this.initCongratsScreen(user);
        } else {
            KidsLog.w(TAG, "Could not complete setup wizard, currentUser is null");
            // Finishing without building the screen avoids calling initCongratsScreen, which reads
            // the user's name and photo.
            this.setResult(100);
            finish();
        }
    }



    @Override
    public void onDestroy(){
        if (BaseActivityUtils.isSystemKeyEventRequested(this, 3)) {
            BaseActivityUtils.requestSystemKeyEvent(this, 3, false);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        ActivityControllerManager.enableNotifications(this);
        ActivityControllerManager.stopActivityController(this.getClass().getSimpleName());
        super.onPause();
    }


    @Override
    protected void onResume() {
        ActivityControllerManager.startActivityController(this, this.getClass().getSimpleName());
        ActivityControllerManager.disableNotificationExpand(this);

        super.onResume();
        // This check runs after super.onResume, so the controller has already been started.
        // Finishing then leads to onPause, which stops it again.
        if (KidsModeUtilities.isUserInCallState(this)) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState){
        super.onSaveInstanceState(outState);
        // This is read back in onCreate under the same "kidId" key.
        outState.putInt("kidId",SetupWizardManager.getInstance().mKidID);
    }
}
