/*
 * Popup action for the screen-time goal card. classId 0 opens the system screen for granting the
 * overlay permission to the app's package. Any other value opens the screen-time activity with
 * from_dashboard set and the card's last goal in minutes.
 */
package app.dashboard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.bitmap.IntentHelper;

import overlay.popup.PopupCallback;

public final class ScreenTimeClickListener implements PopupCallback {
    public final int classId;
    public final ScreenTimeGoalCard card;

    public ScreenTimeClickListener(ScreenTimeGoalCard screenTimeGoalCard, int classId) {
        this.classId = classId;
        this.card = screenTimeGoalCard;
    }

    @Override // overlay.popup.PopupCallback
    public final void onAction() {
        ScreenTimeGoalCard screenTimeGoalCard = this.card;
        switch (this.classId) {
            case 0:
                Context context = screenTimeGoalCard.getContext();
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                intent.setData(Uri.parse("package:com.sec.android.app.torverel"));
                // This branch goes through IntentHelper.startActivitySafely, while the default
                // branch calls startActivity on the context directly.
                IntentHelper.startActivitySafely(context, intent);
                break;
            default:
                Intent intent2 = new Intent();
                intent2.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.screentime.ui.ScreenTimeActivity");
                intent2.putExtra("from_dashboard", true);
                // The goal is read from the card when the action fires, not when the listener was
                // created.
                intent2.putExtra("current_screen_time_goal", screenTimeGoalCard.getLastGoalMinutes());
                screenTimeGoalCard.getContext().startActivity(intent2);
                break;
        }
    }
}
