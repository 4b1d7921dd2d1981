package com.sec.android.kidsproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.album.SideLoadDatabaseProvider;

import com.sec.android.app.torverel.DatabaseTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The media apps read the side-loaded media, and keep a video's place, through the side-load provider. */
public class SideLoadProviderTest extends DatabaseTest {
    private static final String AUTHORITY = "content://com.sec.android.kidsproviders.sideloaded.v4";

    private static void addMedia(SupportSQLiteDatabase db, String name, String type) {
        db.execSQL("INSERT INTO media (kid_id, display_name, relative_path, volume_name, media_type, available,"
                + " is_open, seek_to, duration, creation_date) VALUES (1, ?, 'Movies/', 'external_primary', ?, 1, 0, 0, 100, '')",
                new Object[]{name, type});
    }

    @Test
    public void mediaIsAnsweredByTypeAndAVideosPlaceIsKept() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        SupportSQLiteDatabase db = SideLoadDatabaseProvider.getDatabase(RuntimeEnvironment.getApplication())
                .getOpenHelper().getWritableDatabase();
        addMedia(db, "trip.mp4", "video");
        addMedia(db, "song.mp3", "audio");

        ContentValues place = new ContentValues();
        place.put("seek_to", 42);
        assertEquals(1, resolver.update(Uri.parse(AUTHORITY + "/video"), place, null, null));

        try (Cursor cursor = resolver.query(Uri.parse(AUTHORITY + "/video"), new String[]{"display_name", "seek_to"},
                null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("trip.mp4", cursor.getString(0));
            assertEquals(42, cursor.getInt(1));
        }
        try (Cursor cursor = resolver.query(Uri.parse(AUTHORITY + "/media"), null, null, null, null)) {
            assertEquals(2, cursor.getCount());
        }
    }

    @Test
    public void onlyVideosMayBeUpdatedAndNothingInserted() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("seek_to", 1);
        assertThrows(IllegalArgumentException.class, () -> resolver.update(Uri.parse(AUTHORITY + "/audio"), values, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(Uri.parse(AUTHORITY + "/video"), values));
    }
}
