package com.sec.kidsplat.parentalcontrol.broadcast;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SleepScreenParentalControlRunBroadcastReceiverTest {

    @Test
    public void parentalControlRunBroadcastStoresTheRunningState() {
        Application context = RuntimeEnvironment.getApplication();
        // The older version's Application hands the context to the play timer, which also hears the broadcast.
        PlayTimeManager.getInstance().setContext(context);
        SettingsUtils.setParentalControlRunning(true, context);

        BaseActivityUtils.sendIntent(context);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SettingsUtils.getParentalControlRunning(context));
    }
}
