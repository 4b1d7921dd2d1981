/*
 * Touch listener whose action, run by AppsActivity$AnimatedOnTouchListener after a completed tap,
 * records an analytics event and opens PincodeActivity in confirm mode with pincode_from ExitKids.
 */
package com.sec.android.app.torverel.apps;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.garririo.utils.KidsLog;

class AppsActivity$5 extends AppsActivity$AnimatedOnTouchListener
{
    final AppsActivity activity;

    AppsActivity$5(AppsActivity arg, Animation animation)
    {
        super(animation);
        activity = arg;
    }

    public void onAction(View v)
    {
        Intent intent = new Intent();
        // The component is named explicitly, so the intent goes only to PincodeActivity in this
        // package.
        intent.setComponent(new ComponentName("com.sec.android.app.torverel", "com.sec.kidsplat.parentalcontrol.ui.PincodeActivity"));
        intent.putExtra("pincode_mode", "Confirm");
        // pincode_from "ExitKids" separates this request from the parental-control entry, which
        // sends "TorveRel".
        intent.putExtra("pincode_from", "ExitKids");
        try
        {
            // The analytics event is recorded before the start attempt, so it is logged even when
            // PincodeActivity is not found.
            SALogUtil.insertSALog("101", "1011");
            v.getContext().startActivity(intent);
        }
        catch(ActivityNotFoundException e)
        {
            KidsLog.e(AppsActivity.TAG, "Activity was not found: " + e.getMessage());
        }
    }
}
