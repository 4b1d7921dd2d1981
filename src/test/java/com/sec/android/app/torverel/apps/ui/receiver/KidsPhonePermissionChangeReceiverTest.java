package com.sec.android.app.torverel.apps.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.sec.android.app.torverel.ProgramTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class KidsPhonePermissionChangeReceiverTest extends ProgramTest {

    /** The Kids call app has all its permissions: the home asks for it to become the default dialer. */
    @Test
    public void grantedKidsPhoneIsRequestedAsDefaultDialer() {
        Application application = RuntimeEnvironment.getApplication();
        // Registered as the home's ReceiverRegistrar registers it.
        ContextCompat.registerReceiver(application, new KidsPhonePermissionChangeReceiver(),
                new IntentFilter("com.sec.kidsplat.phone.intent.action.ALL_PERMISSION_GRANTED"),
                "com.samsung.torverel.PARENTALCONTROL_PERMISSION_FROM_3RDPARTY", null, ContextCompat.RECEIVER_EXPORTED);

        // The Kids call app holds the permission that the home asks of it.
        shadowOf(application).grantPermissions("com.samsung.torverel.PARENTALCONTROL_PERMISSION_FROM_3RDPARTY");
        application.sendBroadcast(new Intent("com.sec.kidsplat.phone.intent.action.ALL_PERMISSION_GRANTED"));
        shadowOf(Looper.getMainLooper()).idle();

        // The role manager of the host takes the request; what it was asked shows in the log.
        List<String> requests = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("l")) {
            requests.add(item.msg);
        }
        assertEquals(List.of("addRoleHolder : com.sec.kidsplat.phone"), requests);
    }
}
