package com.sec.android.app.torverel.apps.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Looper;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.abst.IAppsListener;
import com.sec.android.app.torverel.common.utils.IntentUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AppsStubAppAddedReceiverTest extends ProgramTest {

    /** A stub app failed to install while Wi-Fi is down: the home refreshes and says the update is unavailable. */
    @Test
    public void failedInstallRefreshesTheHomeAndTellsTheChild() {
        Application application = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        IAppsListener listener = (IAppsListener) Proxy.newProxyInstance(
                IAppsListener.class.getClassLoader(), new Class<?>[]{IAppsListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : args[0]));
                    return null;
                });
        // Registered as BroadcastReceiverController registers it.
        application.registerReceiver(new AppsStubAppAddedReceiver(listener),
                new IntentFilter("com.sec.garririo.broadcastreceiver.installsamsungappreceiver.ACTION_REFRESH"),
                "com.samsung.torverel.PARENTALCONTROL_PERMISSION", null);

        shadowOf(application).grantPermissions("com.samsung.torverel.PARENTALCONTROL_PERMISSION");
        IntentUtils.sendBroadcastToNotifyInstallationFailed(application, "org.example.paint");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("onRefreshTorveRelfalse"), calls);
        assertEquals(application.getString(R.string.unavailable_update), ShadowToast.getTextOfLatestToast());
    }
}
