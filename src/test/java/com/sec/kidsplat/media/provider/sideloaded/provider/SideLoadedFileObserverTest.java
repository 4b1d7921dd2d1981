package com.sec.kidsplat.media.provider.sideloaded.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.FileObserver;

import com.sec.kidsplat.media.provider.sideloaded.database.DatabaseManager;
import com.sec.kidsplat.parentalcontrol.broadcast.PlayTimerBroadcastReceiverTest;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SideLoadedFileObserverTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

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

    @Test
    public void aRemovedFolderLeavesTheMediaOfAFolderWhoseNameBeginsLikeIt() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        DatabaseManager.init(context);
        ContentResolver resolver = context.getContentResolver();
        long kid = PlayTimerBroadcastReceiverTest.kid(resolver, "Ann", 60);
        File cartoons = new File(context.getFilesDir(), "Cartoons");
        File kept = new File(new File(context.getFilesDir(), "Cartoons 2"), "b.mp4");
        for (File video : new File[]{new File(cartoons, "a.mp4"), kept}) {
            ContentValues values = new ContentValues();
            values.put("kid_id", kid);
            values.put("File_Path", video.getPath());
            values.put("Media_Type", "video");
            resolver.insert(ProviderContract.SideLoadedContract.CONTENT_URI, values);
        }
        assertTrue(kept.getParentFile().mkdirs() && kept.createNewFile());
        SideLoadedFileObserver observer = new SideLoadedFileObserver(context, new ConsistencyChecker(context));

        // The folder's own observer reports it deleted.
        new MediaFolderObserver(observer, cartoons.getPath()).onEvent(FileObserver.DELETE_SELF, cartoons.getPath() + "/null");

        try (Cursor cursor = resolver.query(ProviderContract.SideLoadedContract.CONTENT_URI, new String[]{"File_Path"}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(kept.getPath(), cursor.getString(0));
        }
    }
}
