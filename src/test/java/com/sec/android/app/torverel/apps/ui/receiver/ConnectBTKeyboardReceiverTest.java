package com.sec.android.app.torverel.apps.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.sec.android.app.torverel.dialog.ui.KidsDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The receiver runs in a plain Application: it needs nothing of the program's start.
@Config(application = android.app.Application.class)
public class ConnectBTKeyboardReceiverTest {

    /** A Bluetooth keyboard connects: TorveRel shows its keyboard error dialog. */
    @Test
    public void connectedKeyboardShowsTheErrorDialog() {
        Application application = RuntimeEnvironment.getApplication();
        // Registered for the Bluetooth input profile's state change, as the older home registers its twin.
        application.registerReceiver(new ConnectBTKeyboardReceiver(),
                new IntentFilter("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED"));

        application.sendBroadcast(new Intent("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent dialog = shadowOf(application).getNextStartedActivity();
        assertEquals(KidsDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(4, dialog.getIntExtra("type", 0));
    }
}
