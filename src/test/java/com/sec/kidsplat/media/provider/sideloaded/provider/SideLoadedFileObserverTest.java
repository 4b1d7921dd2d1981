package com.sec.kidsplat.media.provider.sideloaded.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.sec.kidsplat.media.provider.sideloaded.database.DatabaseManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SideLoadedFileObserverTest {

    @Test
    public void albumsWhoseFolderIsGoneLeaveTheProviderOnce() {
        Application context = RuntimeEnvironment.getApplication();
        DatabaseManager.init(context);
        File kept = new File(context.getFilesDir(), "kept");
        assertTrue(kept.mkdirs());
        ContentValues values = new ContentValues();
        values.put("kid_id", 1);
        values.put("label", "Album");
        values.put("File_Path", kept.getPath());
        DatabaseManager.getInstance().insert("albums", null, values);
        values.put("File_Path", new File(context.getFilesDir(), "gone").getPath());
        DatabaseManager.getInstance().insert("albums", null, values);

        SideLoadedFileObserver observer = new SideLoadedFileObserver(context, new ConsistencyChecker(context));

        assertTrue(observer.checkAlbumsConsistency());
        assertFalse(observer.checkAlbumsConsistency());
        try (Cursor cursor = DatabaseManager.getInstance().query("albums", new String[]{"File_Path"}, null, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(kept.getPath(), cursor.getString(0));
        }
    }
}
