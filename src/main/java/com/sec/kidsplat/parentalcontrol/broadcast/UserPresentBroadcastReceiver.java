package com.sec.kidsplat.parentalcontrol.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager;

/**
 * Registered by PlayTimeManager while the play timer runs: when the user unlocks the device, a
 * play timer that was waiting for the user (the day changed behind the keyguard) stops waiting.
 */
public class UserPresentBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = UserPresentBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            return;
        }
        KidsLog.d(TAG, "User present");
        PlayTimeManager playTimeManager = PlayTimeManager.getInstance();
        if (playTimeManager.isWaitingUserAction()) {
            playTimeManager.setIsWaitingUserAction(false);
        }
    }
}
