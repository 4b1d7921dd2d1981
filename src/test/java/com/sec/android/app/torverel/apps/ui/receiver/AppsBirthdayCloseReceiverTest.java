package com.sec.android.app.torverel.apps.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.sec.android.app.torverel.apps.ui.abst.IAppsListener;

import java.lang.reflect.Proxy;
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
public class AppsBirthdayCloseReceiverTest {

    @Test
    public void birthdayClosedAsksTheHomeToUnregisterTheReceiver() {
        Application context = RuntimeEnvironment.getApplication();
        List<Object> unregistered = new ArrayList<>();
        // Only onUnregisterReceiver is expected; any other callback would be recorded too.
        IAppsListener listener = (IAppsListener) Proxy.newProxyInstance(
                IAppsListener.class.getClassLoader(), new Class<?>[]{IAppsListener.class},
                (proxy, method, args) -> {
                    unregistered.add(method.getName().equals("onUnregisterReceiver") ? args[0] : method.getName());
                    return null;
                });
        BroadcastReceiver receiver = new AppsBirthdayCloseReceiver(listener);
        // Registered as BroadcastReceiverController registers it.
        context.registerReceiver(receiver,
                new IntentFilter("com.sec.kidsplat.landingwidget.intent.action.BIRTHDAY_CLOSED"),
                "com.samsung.torverel.PARENTALCONTROL_PERMISSION", null);

        // The landing widget that sends it holds the permission.
        shadowOf(context).grantPermissions("com.samsung.torverel.PARENTALCONTROL_PERMISSION");
        context.sendBroadcast(new Intent("com.sec.kidsplat.landingwidget.intent.action.BIRTHDAY_CLOSED"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, unregistered.size());
        assertSame(receiver, unregistered.get(0));
    }
}
