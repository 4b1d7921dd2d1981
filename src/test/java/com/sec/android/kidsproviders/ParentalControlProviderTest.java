package com.sec.android.kidsproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.sec.android.app.torverel.DatabaseTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Other kids apps read the profiles and the setup, and write call usage, through the parental control provider. */
public class ParentalControlProviderTest extends DatabaseTest {
    private static final String AUTHORITY = "content://com.sec.android.kidsproviders.parentalcontrol.v4/";

    @Test
    public void profilesAndSetupAreAnsweredAndCallUsageIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        int mia = addProfile(app, "Mia");
        addProfile(app, "Leo");

        try (Cursor cursor = resolver.query(Uri.parse(AUTHORITY + "users"), new String[]{"_id", "name"},
                "name=?", new String[]{"Mia"}, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals(mia, cursor.getInt(0));
        }
        try (Cursor cursor = resolver.query(Uri.parse(AUTHORITY + "setup_info"),
                new String[]{"device_provision"}, null, null, null)) {
            // The database seeds one setup row: not provisioned yet.
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals(0, cursor.getInt(0));
        }

        ContentValues usage = new ContentValues();
        usage.put("kid_id", mia);
        usage.put("contact_id", 42L);
        usage.put("call_time", 60L);
        usage.put("date", 1000L);
        Uri row = resolver.insert(Uri.parse(AUTHORITY + "contact_usage"), usage);
        assertTrue(ContentUris.parseId(row) > 0);
    }

    @Test
    public void writesOtherThanCallUsageAreRefused() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("kid_id", 3);
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(Uri.parse(AUTHORITY + "users"), values));
        assertThrows(IllegalArgumentException.class,
                () -> resolver.update(Uri.parse(AUTHORITY + "users"), values, null, null));
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(Uri.parse(AUTHORITY + "contact_usage"), null, null, null, null));
    }
}
