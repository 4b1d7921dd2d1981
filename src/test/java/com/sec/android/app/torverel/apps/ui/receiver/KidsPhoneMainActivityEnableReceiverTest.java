package com.sec.android.app.torverel.apps.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.sec.android.app.torverel.ProgramTest;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class KidsPhoneMainActivityEnableReceiverTest extends ProgramTest {

    private final List<Intent> refreshes = new ArrayList<>();

    private void listenForRefresh(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                refreshes.add(intent);
            }
        }, new IntentFilter("com.sec.android.app.torverel.APP_LIST_CHANGE"));
    }

    @Test
    public void kidsPhoneRefreshRefreshesTheHomesAppList() {
        Context context = RuntimeEnvironment.getApplication();
        listenForRefresh(context);
        // Registered for the Kids call app's action, as the home registers it while it runs.
        ContextCompat.registerReceiver(context, new KidsPhoneMainActivityEnableReceiver(),
                new IntentFilter("com.sec.kidsplat.phone.intent.action.REFRESH_KIDS_PHONE_IN_APPS"),
                ContextCompat.RECEIVER_EXPORTED);

        context.sendBroadcast(new Intent("com.sec.kidsplat.phone.intent.action.REFRESH_KIDS_PHONE_IN_APPS"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, refreshes.size());
        assertEquals("com.sec.android.app.torverel", refreshes.get(0).getPackage());
    }

    @Test
    public void otherActionsAreIgnored() {
        Context context = RuntimeEnvironment.getApplication();
        listenForRefresh(context);

        new KidsPhoneMainActivityEnableReceiver().onReceive(context, new Intent("com.sec.kidsplat.phone.intent.action.OTHER"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, refreshes.size());
    }
}
