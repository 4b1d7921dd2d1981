/*
 * Handles a click in one of two ways, chosen by mode. Mode 0 treats target as an
 * ActivityResultLauncher and starts speech recognition: a vendor action when isLeftApp is true,
 * otherwise the standard Android action with a free-form language model. A null launcher, or no
 * activity for the action, leaves the click without effect. Any other mode treats target as the
 * app-in-sleep settings fragment: it logs the click with the current user's email or phone, then
 * opens the app-in-sleep selection activity with isLeftApp passed as the is_left_app extra.
 */
package app.ui.launch;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import analytics.AnalyticsHelper;

import app.bitmap.IntentHelper;

import app.viewmodel.AppInSleepSettingFragment;
import app.viewmodel.MainViewModel;

import garririo.domain.model.UserProfile;

public final class LaunchClickListener implements View.OnClickListener {
    public final int mode;

    public final boolean isLeftApp;

    public final Object target;

    public LaunchClickListener(Object target, boolean isLeftApp, int mode) {
        this.mode = mode;
        this.target = target;
        this.isLeftApp = isLeftApp;
    }


    @Override  // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean isLeftApp = this.isLeftApp;
        Object target = this.target;
        switch (this.mode) {
            case 0: {
                ActivityResultLauncher launcher = (ActivityResultLauncher) target;
                if (launcher != null) {
                    Intent intent = new Intent();
                    if (isLeftApp) {
                        intent.setAction("samsung.honeyboard.honeyvoice.action.RECOGNIZE_SPEECH");
                    } else {
                        intent.setAction("android.speech.action.RECOGNIZE_SPEECH");
                        // The free-form language model extra is set only for the standard action.
                        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    }
                    try {
                        launcher.launch(intent);
                    } catch (ActivityNotFoundException e) {
                        // No activity handles the action; the click does nothing.
                    }
                }
                break;
            }
            default: {
                String logDetail;
                AppInSleepSettingFragment appInSleepSettingFragment = (AppInSleepSettingFragment) target;
                MainViewModel mainViewModel = (MainViewModel) appInSleepSettingFragment.getViewModel().getValue();
                // The current user can be null before it loads; that case is handled below.
                UserProfile userProfile = (UserProfile) mainViewModel.getCurrentUser().getValue();
                if (userProfile != null) {
                    if (isLeftApp) {
                        logDetail = userProfile.getEmail();
                    } else {
                        logDetail = userProfile.getPhone();
                    }
                } else {
                    logDetail = null;
                }
                // A missing user and a user without that field both end as an empty detail.
                // Example: with no user loaded, the log gets "".
                if (logDetail == null) {
                    logDetail = "";
                }
                // event2718 marks the left app and event2719 the right one.
                AnalyticsHelper.insertLogWithDefaults(8, "Page250", (isLeftApp) ? "event2718" : "event2719", logDetail);
                Intent sleepIntent = new Intent();
                sleepIntent.setClassName("com.sec.android.app.torverel",
                        "com.sec.android.app.torverel.parentalcontrol.appinsleep.SelectAppInSleepActivity");
                sleepIntent.putExtra("is_left_app", isLeftApp);
                sleepIntent.addFlags(604012544);
                // The view's context starts the activity, so no other context from the fragment is
                // needed.
                IntentHelper.startActivitySafely(view.getContext(), sleepIntent);
                break;
            }
        }
    }
}
