package com.sec.kidsplat.parentalcontrol.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.ApplicationWhiteListContract;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The older allowed-apps list follows the apps that the device removes. */
public class InstallSamsungAppReceiverTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void anAppRemovedFromTheDeviceLeavesTheKidsAllowedApps() {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        long kid = PlayTimerBroadcastReceiverTest.kid(resolver, "Kid", 60);
        PlayTimerBroadcastReceiverTest.activate(resolver, kid);
        for (String name : new String[] {"org.example.paint", "org.example.music"}) {
            ContentValues row = new ContentValues();
            row.put("kid_id", kid);
            row.put("title", name);
            row.put("componentName", name + "/" + name + ".Main");
            row.put("pageNo", 0);
            row.put("cell", 1);
            row.put("position", 0);
            resolver.insert(ApplicationWhiteListContract.CONTENT_URI, row);
        }

        // The system's broadcast carries the package as data; Robolectric registers manifest receivers
        // by their actions alone (no data scheme), so the broadcast is handed to the receiver.
        new InstallSamsungAppReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:org.example.paint")));
        shadowOf(Looper.getMainLooper()).idle();

        try (Cursor rows = resolver.query(ApplicationWhiteListContract.CONTENT_URI, new String[] {"title"}, null, null, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("org.example.music", rows.getString(0));
        }
    }
}
