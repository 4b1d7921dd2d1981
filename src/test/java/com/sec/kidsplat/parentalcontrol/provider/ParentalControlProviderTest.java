package com.sec.kidsplat.parentalcontrol.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.sec.android.app.torverel.parentalcontrol.DeviceMedia;
import com.sec.kidsplat.parentalcontrol.broadcast.PlayTimerBroadcastReceiverTest;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParentalControlProviderTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    private static ContentValues contact(int kidId, int contactId) {
        ContentValues values = new ContentValues();
        values.put("kid_id", kidId);
        values.put("kids_contact_id", contactId);
        return values;
    }

    @Test
    public void bulkInsertedWhitelistIsAnsweredPerKid() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = ProviderContract.ContactsWhitelistContract.CONTENT_URI;

        assertEquals(3, resolver.bulkInsert(uri,
                new ContentValues[]{contact(3, 11), contact(4, 12), contact(3, 13)}));

        try (Cursor cursor = resolver.query(uri, new String[]{"kids_contact_id", "cell"},
                "kid_id=?", new String[]{"3"}, "kids_contact_id")) {
            assertEquals(2, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals(11, cursor.getInt(0));
            assertEquals(1, cursor.getInt(1));
            assertTrue(cursor.moveToNext());
            assertEquals(13, cursor.getInt(0));
        }
    }

    @Test
    public void aVideoOfTheDevicesMediaStoreIsSideLoadedForTheKid() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        long kid = PlayTimerBroadcastReceiverTest.kid(resolver, "Ann", 60);
        DeviceMedia.hold(Map.of("_id", 5L, "_data", "/sdcard/Movies/run.mp4", "mime_type", "video/mp4",
                "duration", 4000L));
        Uri uri = ProviderContract.SideLoadedContract.VideoColumnsContract.CONTENT_URI.buildUpon()
                .appendQueryParameter("kid_id", String.valueOf(kid)).build();
        ContentValues video = new ContentValues();
        video.put("originalId", 5L);
        video.put("File_Path", "/sdcard/Movies/run.mp4");

        assertNotNull(resolver.insert(uri, video));
        try (Cursor cursor = resolver.query(uri, new String[]{"File_Path"}, null, null, null)) {
            assertEquals(1, cursor.getCount());
        }
    }

    @Test
    public void anUpgradePastVersionThreeClearsTheResourcePhotos() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        long kid = PlayTimerBroadcastReceiverTest.kid(resolver, "Ann", 60);
        ContentValues photo = new ContentValues();
        photo.put("photo", "@drawable/kid");
        resolver.update(ProviderContract.UserInfoContract.CONTENT_URI, photo, "_id=?", new String[]{String.valueOf(kid)});

        // The step the database helper runs when its version passes 3, on the table that onCreate made.
        UserInfoTable.onUpgrade(ParentalControlDatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .getWritableDatabase(), 3, 4);

        try (Cursor cursor = resolver.query(ProviderContract.UserInfoContract.CONTENT_URI, new String[]{"photo"},
                null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("", cursor.getString(0));
        }
    }
}
