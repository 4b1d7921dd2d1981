package com.sec.android.app.torverel.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.sec.garririo.device.concrete.AndroidDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The receiver runs in a plain Application: it needs nothing of the program's start.
@Config(application = android.app.Application.class)
public class CallStateReceiverTest {

    @Test
    public void serviceStateBroadcastReportsTheTelephonyState() {
        Application context = RuntimeEnvironment.getApplication();
        AndroidDevice.initInstance(context);
        // The state is read through the device singleton's context, which an earlier test may have set.
        Context device = AndroidDevice.getInstance().getContext();
        shadowOf((Application) device.getApplicationContext()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ServiceState inService = new ServiceState();
        inService.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf((TelephonyManager) device.getSystemService(Context.TELEPHONY_SERVICE)).setServiceState(inService);

        List<Integer> states = new ArrayList<>();
        // Registered as the PIN screen registers it.
        CallStateReceiver receiver = new CallStateReceiver();
        receiver.setCallStateCallback(states::add);
        context.registerReceiver(receiver, new IntentFilter("android.intent.action.SERVICE_STATE"));

        context.sendBroadcast(new Intent("android.intent.action.SERVICE_STATE").putExtra("voiceRegState", 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, states.size());
        assertEquals(ServiceState.STATE_IN_SERVICE, (int) states.get(0));
    }
}
