package com.sec.kidsplat.media.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.parentalcontrol.DeviceMedia;
import com.sec.kidsplat.media.provider.contract.CreationsContract;
import com.sec.kidsplat.media.provider.creations.database.CreationsDatabaseHelper;
import com.sec.kidsplat.media.provider.sideloaded.contract.internal.InternalContract;
import com.sec.kidsplat.media.provider.sideloaded.database.DatabaseManager;
import com.sec.kidsplat.parentalcontrol.broadcast.PlayTimerBroadcastReceiverTest;
import com.sec.kidsplat.parentalcontrol.provider.CreationsDao;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The older media providers answer beside the program's databases of the same names: the
 * program's providers open its files first, as on a device where the kids apps have used them.
 */
public class OlderMediaProvidersTest extends DatabaseTest {

    // Each older helper is one per process, with the first caller's context: each test opens them anew
    // (the media providers read the current kid through the older parental control provider).
    @Before
    @After
    public void letGoOfTheOlderDatabases() throws Exception {
        FreshParentalControlDatabase.letGo();
        Field creations = CreationsDatabaseHelper.class.getDeclaredField("dbHelper");
        creations.setAccessible(true);
        if (creations.get(null) != null) ((CreationsDatabaseHelper) creations.get(null)).close();
        creations.set(null, null);
        DatabaseManager.destroyInstance();
        Field context = DatabaseManager.class.getDeclaredField("mApplicationContext");
        context.setAccessible(true);
        context.set(null, null);
    }

    private static int count(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void theOlderCreationsAreListedBesideTheProgramsDrawings() {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues drawing = new ContentValues();
        drawing.put("kid_id", 0);
        drawing.put("display_name", "house.png");
        drawing.put("relative_path", "Pictures/Drawing/");
        drawing.put("volume_name", "external_primary");
        drawing.put("creation_date", "2026-12-17 10:00:00");
        app.getContentResolver().insert(Uri.parse("content://com.sec.android.kidsproviders.creations.v4/drawing"), drawing);

        assertEquals(0, count(app.getContentResolver(), CreationsContract.CREATIONS_CONTENT_MEDIA_URI));
        assertEquals(1, count(app.getContentResolver(), Uri.parse("content://com.sec.android.kidsproviders.creations.v4/drawing")));
    }

    @Test
    public void theOlderSideloadedMediaAreListedBesideTheProgramsAlbums() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(0, count(app.getContentResolver(), Uri.parse("content://com.sec.android.kidsproviders.sideloaded.v4/media")));

        assertEquals(0, count(app.getContentResolver(), Uri.withAppendedPath(InternalContract.SIDELOADED_CONTENT_URI, "media")));
    }

    @Test
    public void aFirstVersionSideloadedDatabaseOpensWithItsAlbumsCounted() {
        Application app = RuntimeEnvironment.getApplication();
        // The sideloaded database as its first version left it: albums without the columns of version 3.
        File file = app.getDatabasePath("kidsplat_sideloaded.db");
        file.getParentFile().mkdirs();
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            old.execSQL("create table albums(_id integer primary key autoincrement, kid_id integer, File_Path text not null,"
                    + " label text not null, media_id integer)");
            old.execSQL("create table media(_id integer primary key autoincrement, File_Path text not null,"
                    + " Media_Type text not null, thumbnail text null, kid_id integer not null, Creation_Date text not null,"
                    + " album_id integer)");
            old.execSQL("insert into albums(kid_id, File_Path, label) values (1, '/sdcard/Movies', 'Movies')");
            old.execSQL("insert into media(File_Path, Media_Type, kid_id, Creation_Date, album_id)"
                    + " values ('/sdcard/Movies/a.mp4', 'video', 1, '0', 1)");
            old.setVersion(1);
        }
        DatabaseManager.init(app);

        try (Cursor albums = app.getContentResolver().query(
                Uri.withAppendedPath(InternalContract.SIDELOADED_CONTENT_URI, "album"), null, null, null, null)) {
            assertTrue(albums.moveToFirst());
            assertEquals(1, albums.getInt(albums.getColumnIndexOrThrow("media_count")));
            assertEquals("/sdcard/Movies/a.mp4", albums.getString(albums.getColumnIndexOrThrow("thumbnail_media_path")));
        }
    }

    @Test
    public void aCreationTheParentDeletesLeavesTheStorageToo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        long kid = PlayTimerBroadcastReceiverTest.kid(resolver, "Ann", 60);
        PlayTimerBroadcastReceiverTest.activate(resolver, kid);
        DeviceMedia.hold();
        File drawing = new File(app.getFilesDir(), "house.png");
        assertTrue(drawing.createNewFile());
        ContentValues row = new ContentValues();
        row.put("kid_id", kid);
        row.put("data", drawing.getPath());
        row.put("date", "2026-12-17 10:00:00");
        row.put("media_type", "drawing");
        row.put("available", "true");
        CreationsDatabaseHelper.getInstance(app).getWritableDatabase().insert("creations", null, row);

        // The parent deletes it in the creations screen.
        assertEquals(1, new CreationsDao(app).deleteMetadata(drawing.getPath()));

        assertFalse(drawing.exists());
    }
}
