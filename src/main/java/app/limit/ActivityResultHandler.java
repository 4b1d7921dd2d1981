/*
 * Handles the integer result of a PIN request by mapping each code to an action: running the
 * injected dispatch, finishing kids mode, or opening a parental-control screen of the app package.
 * A denied permission request leads to a further PIN request when requestPin has been set. It also
 * builds launcher intents for a package and class.
 */
package app.limit;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import app.bitmap.IntentHelper;
import app.kidsmode.util.KidsModeUtils;
import app.pin.ProviderDispatch;
import app.screen.KidsModeManager;
import app.screen.KidsModeState;
import app.theme.ThemeResources;

import sleep.SleepMode;

import strings.StringReplacer;

public final class ActivityResultHandler implements ActivityResultCallback {

    public final Activity context;
    public final ProviderDispatch activity;

    /**
     * Launched with 107 when permissions are denied; while null, no PIN request is made.
     */
    public ActivityResultLauncher requestPin;

    public ActivityResultLauncher permissionLauncher;

    public androidx.transition.PermissionCallback transition;

    public ActivityResultHandler(FragmentActivity fragmentActivity, ProviderDispatch dispatch) {
        super();
        this.context = fragmentActivity;
        this.activity = dispatch;
    }

    public static Intent createLauncherIntent(String pkg, String className) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        // The class name has pkg + "/" replaced by an empty string, so for pkg "a.b" a name
        // "a.b/a.b.Main" becomes "a.b.Main".
        intent.setComponent(new ComponentName(pkg, StringReplacer.replace(className, pkg + "/", "")));
        intent.setFlags(270532608);
        // Only the kids browser package gets the partner bookmark extra, and only when
        // ThemeResources returns URL parameters.
        if ("com.sec.kidsplat.kidsbrowser".equals(pkg)) {
            String urlParams = ThemeResources.getUrlParams();
            if (urlParams != null) {
                intent.putExtra("EXTRA_PARTNER_BOOKMARK", urlParams);
            }
        }
        return intent;
    }

    @Override
    public void onActivityResult(Object obj) {

        Integer code = (Integer) obj;

        // Codes are boxed, so each test guards null before unboxing; a null code fails every
        // comparison and ends in the pin-request-failure log.
        if (code == null || code != 101) {

            Activity host = this.context;
            Intent intent;

            if (code == null || code != 102) {
                if (code == null || code != 103) {
                    if (code != null && code == 105) {

                         // Codes 105, 106 and 104 each open one parental-control activity by
                         // explicit class name through IntentHelper.startActivitySafely, then
                         // return.
                         intent = new Intent();
                         intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.appinsleep.AppInSleepSettingActivity");
                        IntentHelper.startActivitySafely(host, intent);
                        return;
                    }

                    if (code != null && code == 106) {
                         intent = new Intent();
                         intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.bedtime.ManageBedTimeActivity");
                        IntentHelper.startActivitySafely(host, intent);
                        return;
                    }

                    if (code != null && code == 104) {
                         intent = new Intent();
                         intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.settings.ui.SettingsActivity");
                         intent.putExtra("launch_settings_from_torverel", true);
                        IntentHelper.startActivitySafely(host, intent);
                        return;
                    }

                    // 107 sends the move-to-permission broadcast; any unmatched non-null code logs
                    // a warning and closes the limit screen.
                    if (code != null && code == 107) {
                        KidsModeUtils.sendMoveToPermissionBroadcast(host, true);
                    } else if (code == null) {
                        KidsModeUtils.logInfo( "g", "pin request fail.");
                    } else {
                        KidsModeUtils.logWarning( "g", "Closing limit screen.");
                        if (host != null) {
                            host.finish();
                        }
                    }
                    return;
                } else {
                    // Code 103 opens the dashboard with dashboard_from set to 3.
                    intent = new Intent();

                    intent.setClassName("com.sec.android.app.torverel",
                            "com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivity");
                    intent.putExtra("dashboard_from", 3);

                    IntentHelper.startActivitySafely(host, intent);
                    return;
                }
            } else {
                   // Code 102 marks sleep mode as entered from the menu before the state change
                   // and the finish broadcast, then closes the host.
                   SleepMode.current = SleepMode.SLEEP_BY_MENU;
                KidsModeManager.INSTANCE.changeState(KidsModeState.FINISH);
                KidsModeUtils.sendFinishKidsModeBroadcast(host);
                if (host != null) {
                    host.finish();
                }
            }
            return;
        } else {
            // Code 101 runs the injected dispatch instead of opening any screen.
            this.activity.invoke();
        }
    }

    /**
     * A permission the limit screen asked for and did not get is granted only through the
     * permission screen, which the parent reaches with the PIN (request 107).
     */
    public void onRequestMultiplePermissionResult(java.util.Map<String, Boolean> result) {
        // Any denied entry launches the PIN request once with 107; an empty or fully granted map
        // does nothing.
        if (result.containsValue(Boolean.FALSE) && this.requestPin != null) {
            this.requestPin.launch(107);
        }
    }
}
