/*
 * Popup action that sends the user to one of two destinations, chosen by `variant`. Variant 0
 * opens the system overlay-permission settings for a fixed package. Any other value opens that
 * package's screen-time activity directly by class name.
 */
package app.screentime;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.bitmap.IntentHelper;
import overlay.popup.PopupCallback;

public final class ScreenTimeNavigator implements PopupCallback {
    public final int variant;
    public final AppUsageFragment fragment;

    public ScreenTimeNavigator(AppUsageFragment appUsageFragment, int variant) {
        this.variant = variant;
        this.fragment = appUsageFragment;
    }

    @Override
    public final void onAction() {
        switch (this.variant) {
            case 0:
                Context context = this.fragment.getContext();
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                intent.setData(Uri.parse("package:com.sec.android.app.torverel"));
                // This branch hands the context to `startActivitySafely` without the null check
                // that the other branch makes.
                IntentHelper.startActivitySafely(context, intent);
                break;
            default:
                Intent screenTimeIntent = new Intent();
                screenTimeIntent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.screentime.ui.ScreenTimeActivity");
                screenTimeIntent.putExtra("from_dashboard", true);
                Context fragmentContext = this.fragment.getContext();
                // `getContext` returns null once the fragment is detached, and the launch is then
                // silently skipped.
                if (fragmentContext != null) {
                    fragmentContext.startActivity(screenTimeIntent);
                }
                break;
        }
    }
}
