package com.sec.android.app.torverel.parentalcontrol.consistency;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.DeviceContacts;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The consistency checks, started as the program starts them: a contact of the kid whose phone
 * contact is gone from the device is dropped from the kid's contacts, one still there is kept; a
 * volume's mount queues nothing, its unmount a check.
 */
public class ConsistencyServiceTest extends ProgramTest {

    @Test
    public void contactSyncDropsTheKidsContactsThatTheDeviceNoLongerHas() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");
        DeviceContacts.hold();
        SupportSQLiteDatabase db = ParentalControlDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO contacts (kid_id, contact_id, name, number_id, photo_id, clipart_id)"
                + " VALUES (1, 42, 'Grandma', 7, 0, 0)");

        IntentUtils.startContactProviderSync(context);
        Intent started = shadowOf(context).getNextStartedService();
        ResolveInfo service = context.getPackageManager().resolveService(started, 0);
        assertEquals(ConsistencyService.class.getName(), service.serviceInfo.name);
        Robolectric.buildService(ConsistencyService.class, started).create().startCommand(0, 1);

        assertEquals(0, contactsLeftAfter(db, 0));
    }

    @Test
    public void contactSyncKeepsTheContactsThatTheDeviceStillHas() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");
        DeviceContacts.hold(42);
        SupportSQLiteDatabase db = ParentalControlDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO contacts (kid_id, contact_id, name, number_id, photo_id, clipart_id)"
                + " VALUES (1, 42, 'Grandma', 42, 0, 0)");

        IntentUtils.startContactProviderSync(context);
        Robolectric.buildService(ConsistencyService.class, shadowOf(context).getNextStartedService()).create().startCommand(0, 1);

        assertEquals(1, contactsLeftAfter(db, -1));
    }

    @Test
    public void onlyAnUnmountedVolumeQueuesACheck() {
        KidOnDevice.add(RuntimeEnvironment.getApplication(), 1, "Mia");
        ConsistencyService service = Robolectric.buildService(ConsistencyService.class).create().get();
        Intent changed = new Intent("com.sec.android.app.torverel.MEDIA_MOUNT_CHANGED");

        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(changed.putExtra("is_mounted", true), 0, 1));
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(changed.putExtra("is_mounted", false), 0, 2));
    }

    /** The kid's contacts once the check is done: waits until [expected] is reached, or 2 s (-1). */
    private static long contactsLeftAfter(SupportSQLiteDatabase db, long expected) throws Exception {
        long left = -2;
        for (int i = 0; i < 40 && left != expected; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            try (Cursor count = db.query("SELECT COUNT(*) FROM contacts WHERE kid_id = 1")) {
                count.moveToFirst();
                left = count.getLong(0);
            }
        }
        return left;
    }
}
