/*
 * Touch listener that opens the parental control PIN screen: a press inside the view plays an
 * animation and a sound, and a release inside it records an analytics event and calls
 * launchParentalControl. That method starts PincodeActivity in confirm mode with pincode_from
 * TorveRel, the current kids id and a custom transition, only while the static
 * sAppsSectionLaunchAllowed flag is set, and then clears the flag.
 */
package com.sec.android.app.torverel.apps;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.apps.model.db.KidsProvider;
import com.sec.android.app.torverel.birthdaynotification.util.UserUtils;
import com.sec.garririo.utils.KidsLog;

class AppsActivity$OnGoParentalControl implements View.OnTouchListener {
    AppsActivity$OnGoParentalControl() {
    }


    public void launchParentalControl(View v) {
        Context context = v.getContext();

        ActivityOptions transitionAnim = ActivityOptions.makeCustomAnimation(context, 2130968597, 2130968588);


        if (AppsActivity.sAppsSectionLaunchAllowed) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.sec.android.app.torverel", "com.sec.kidsplat.parentalcontrol.ui.PincodeActivity"));
            intent.putExtra("pincode_mode", "Confirm");
            intent.putExtra("pincode_from", "TorveRel");
            intent.putExtra("kids_id", KidsProvider.getCurrentUserId(v.getContext()));
            try {
                v.getContext().startActivity(intent, transitionAnim.toBundle());
            } catch (ActivityNotFoundException e) {
                KidsLog.e(AppsActivity.TAG, "Activity was not found: " + e.getMessage());
            }
            // The flag is cleared even when the activity is not found, so a failed launch still
            // blocks further launches until other code sets it again.
            AppsActivity.sAppsSectionLaunchAllowed = false;
        }
    }


    public boolean onTouch(View v, MotionEvent event) {
        boolean isTouchInside = UserUtils.isTouchInMyView(v, event);

        if (!isTouchInside) {
            return false;
        }
        if (event.getActionMasked() == 0) {
            // The press animation is loaded again on each press, whereas
            // AppsActivity$AnimatedOnTouchListener reuses the one given to its constructor.
            Animation anim = AnimationUtils.loadAnimation(v.getContext(), 2130968583);
            v.startAnimation(anim);
            AppsActivity.sSoundPlayer.play(2131165187);
        }

        // A cancel inside the view returns false and launches nothing.
        if (event.getActionMasked() == 3) {
            return false;
        }
        if (event.getActionMasked() == 1) {
            // The analytics event is recorded on every release inside the view, even when the flag
            // blocks the launch.
            SALogUtil.insertSALog("101", "1010");
            launchParentalControl(v);
        }
        return true;
    }
}
