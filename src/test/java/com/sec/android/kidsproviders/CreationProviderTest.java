package com.sec.android.kidsproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.sec.android.app.torverel.DatabaseTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The creations apps store their photos, videos and drawings through the creation provider. */
public class CreationProviderTest extends DatabaseTest {
    private static final String AUTHORITY = "content://com.sec.android.kidsproviders.creations.v4";

    private static ContentValues creation(int kidId, String name) {
        ContentValues values = new ContentValues();
        values.put("kid_id", kidId);
        values.put("display_name", name);
        values.put("relative_path", "Pictures/Kids/");
        values.put("volume_name", "external_primary");
        values.put("creation_date", "20261217");
        values.put("available", "1");
        return values;
    }

    @Test
    public void insertedCreationsAreAnsweredByTheirMediaType() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.insert(Uri.parse(AUTHORITY + "/photo"), creation(2, "sun.jpg"));
        resolver.insert(Uri.parse(AUTHORITY + "/drawing"), creation(2, "cat.png"));
        resolver.insert(Uri.parse(AUTHORITY + "/photo"), creation(5, "sea.jpg"));

        try (Cursor cursor = resolver.query(Uri.parse(AUTHORITY + "/photo"), new String[]{"display_name", "media_type"},
                "kid_id=?", new String[]{"2"}, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("sun.jpg", cursor.getString(0));
            assertEquals("photo", cursor.getString(1));
        }
        try (Cursor cursor = resolver.query(Uri.parse(AUTHORITY), new String[]{"display_name"}, null, null, "display_name")) {
            assertEquals(3, cursor.getCount());
        }
    }

    @Test
    public void anUpdateTouchesOnlyItsMediaTypeAndUnknownUrisAreRefused() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.insert(Uri.parse(AUTHORITY + "/photo"), creation(2, "sun.jpg"));
        resolver.insert(Uri.parse(AUTHORITY + "/video"), creation(2, "run.mp4"));
        ContentValues gone = new ContentValues();
        gone.put("available", "0");

        assertEquals(1, resolver.update(Uri.parse(AUTHORITY + "/video"), gone, "kid_id=2", null));
        try (Cursor cursor = resolver.query(Uri.parse(AUTHORITY), new String[]{"display_name"}, "available='0'", null, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("run.mp4", cursor.getString(0));
        }
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(Uri.parse(AUTHORITY + "/music"), null, null, null, null));
    }

    @Test
    public void aDeleteTouchesOnlyItsMediaType() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.insert(Uri.parse(AUTHORITY + "/photo"), creation(2, "sun.jpg"));
        resolver.insert(Uri.parse(AUTHORITY + "/drawing"), creation(2, "cat.png"));

        assertEquals(1, resolver.delete(Uri.parse(AUTHORITY + "/photo"), "kid_id=2", null));
        try (Cursor cursor = resolver.query(Uri.parse(AUTHORITY), new String[]{"display_name"}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("cat.png", cursor.getString(0));
        }
    }
}
