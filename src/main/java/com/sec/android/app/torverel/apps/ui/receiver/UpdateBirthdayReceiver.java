/*
 * Receives the birthday-preference update broadcast and forwards the kid id and new birth date to
 * BirthdayManager.updateYearOfBirthday with false as the last argument.
 */
package com.sec.android.app.torverel.apps.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.app.torverel.common.utils.BirthdayManager;
import com.sec.garririo.utils.KidsLog;

public class UpdateBirthdayReceiver extends BroadcastReceiver {
    private static final String TAG = UpdateBirthdayReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action check makes the receiver ignore any other intent delivered to it.
        if ("com.sec.kidsplat.parentalcontrol.intent.action.UPDATE_BIRTHDAY_PREFERENCE".equals(intent.getAction())) {
            KidsLog.i(TAG, "User birthday changed! Show Large Birthday Card if needed.");
            // A missing kids_id extra becomes -1 and a missing date becomes null, and both are
            // passed on as they are.
            int kidsId = intent.getIntExtra("kids_id", -1);
            String newDate = intent.getStringExtra("edit_kid_new_birthdate");
            BirthdayManager.getInstance().updateYearOfBirthday(context, kidsId, newDate, false);
        }
    }

}
