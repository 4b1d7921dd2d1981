package com.sec.kidsplat.parentalcontrol.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.kidsplat.parentalcontrol.ui.PincodeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The desktop mode broadcast, as the system sends it to the registered receiver. */
public class DexModeChangeReceiverTest extends ProgramTest {

    @Test
    public void enteringDesktopModeAsksForThePin() {
        Application context = RuntimeEnvironment.getApplication();

        context.sendBroadcast(new Intent("android.app.action.ENTER_KNOX_DESKTOP_MODE"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent pin = shadowOf(context).getNextStartedActivity();
        assertEquals(PincodeActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals("DexModeChangeReceiver", pin.getStringExtra("pincode_from"));
    }
}
