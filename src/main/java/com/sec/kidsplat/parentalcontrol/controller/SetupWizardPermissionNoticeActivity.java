/*
 * Shows the setup wizard's permission notice, with its single button relabelled as the complete
 * button. Pressing that button logs an analytics event and finishes with result 11. Like the
 * congrats screen, it carries SetupWizardManager's kid id through onSaveInstanceState and
 * onCreate. While resumed it keeps the activity controller running and notification expansion
 * blocked, and it finishes on resume if a call is in progress. This class never requests system
 * key event 3 itself; onDestroy only releases it if it is still reported as requested.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.ActivityControllerManager;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.view.PrevNextButtonLayout;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.view.PrevNextButtonLayout$PrevNextButtonCallBack;

public class SetupWizardPermissionNoticeActivity extends ActivityForKids implements PrevNextButtonLayout$PrevNextButtonCallBack {

    @Override
    public void onClickNextButton(View v){
        SALogUtil.insertSALog("015", "0013");
        this.setResult(11);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SALogUtil.insertSALog("015");
        if(savedInstanceState != null){
            // Restores the shared kid id after recreation so that later wizard steps see the same
            // child. A missing key gives 0.
            SetupWizardManager.getInstance().mKidID = savedInstanceState.getInt("kidId",0);
        }
        mActionBar.setDisplayHomeAsUpEnabled(false);
        this.setContentView(R.layout.permittednotice_menu);
        final PrevNextButtonLayout nextButton = (PrevNextButtonLayout) this
                .findViewById(R.id.nextPrevButtonIncludeOfKidSettings);
        nextButton.setCallBack(this);
        // The button shows the complete label and complete style, although the result it returns
        // is the same 11 used by other steps.
        nextButton.setButtonText(this.getString(R.string.setup_wizard_complete_button));
        nextButton.setCompleteButton();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
        ActivityControllerManager.disableNotificationExpand(this);
        ActivityControllerManager.startActivityController(this, this.getClass().getSimpleName());
        super.onResume();
        // This is checked after the controller starts, so finishing here also runs onPause, which
        // stops the controller.
        if (KidsModeUtilities.isUserInCallState(this)) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putInt("kidId",SetupWizardManager.getInstance().mKidID);
    }
}
