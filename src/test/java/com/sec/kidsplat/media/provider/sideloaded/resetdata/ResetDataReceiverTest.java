package com.sec.kidsplat.media.provider.sideloaded.resetdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The kids home's Application isn't in the build yet: the receiver runs in a plain one.
@Config(application = android.app.Application.class)
public class ResetDataReceiverTest {

    @Test
    public void kidsResetStartsTheResetDataService() {
        Application context = RuntimeEnvironment.getApplication();
        context.registerReceiver(new ResetDataReceiver(),
                new IntentFilter("com.sec.kidsplat.parentalcontrol.intent.action.KIDS_RESET"));

        // Sent as KidsModeUtils.sendResetBroadcast sends it for a profile.
        context.sendBroadcast(new Intent("com.sec.kidsplat.parentalcontrol.intent.action.KIDS_RESET")
                .putExtra("keep_user_created_contents", true)
                .putExtra("kids_id", 7));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(ResetDataService.class.getName(), started.getComponent().getClassName());
        assertEquals(ResetDataService.RESET_DATA, started.getAction());
        assertEquals(7, started.getIntExtra(ResetDataService.USERID, -1));
        assertEquals(1, started.getIntExtra(ResetDataService.KEEP_UCC, -1));
    }
}
