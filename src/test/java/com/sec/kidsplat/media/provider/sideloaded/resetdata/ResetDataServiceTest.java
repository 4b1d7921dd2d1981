package com.sec.kidsplat.media.provider.sideloaded.resetdata;

import static org.junit.Assert.assertEquals;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.sec.kidsplat.media.provider.sideloaded.contract.internal.InternalContract;
import com.sec.kidsplat.media.provider.sideloaded.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The service runs in a plain Application: it needs nothing of the program's start.
@Config(application = android.app.Application.class)
public class ResetDataServiceTest {

    private static int media() {
        try (Cursor cursor = DatabaseManager.getInstance().query("media", null, null, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void resetDeletesTheKidsExtraMedia() throws InterruptedException {
        // The manifest's sideloaded media provider opens its database; kids 7 and 8 each have a
        // scanned video.
        try (ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(InternalContract.AUTHORITY)) {
            for (int kid : new int[]{7, 8}) {
                ContentValues video = new ContentValues();
                video.put("File_Path", "/sdcard/Movies/a.mp4");
                video.put("Media_Type", "video");
                video.put("kid_id", kid);
                video.put("Creation_Date", "0");
                DatabaseManager.getInstance().insert("media", null, video);
            }
        }
        assertEquals(2, media());
        // The intent ResetDataReceiver builds for kid 7.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetDataService.class)
                .setAction(ResetDataService.RESET_DATA)
                .putExtra(ResetDataService.USERID, 7)
                .putExtra(ResetDataService.KEEP_UCC, 1);

        Robolectric.buildService(ResetDataService.class, intent).create().startCommand(0, 1);

        for (int i = 0; i < 200 && media() > 1; i++) {
            Thread.sleep(25);
        }
        // Only kid 8's video stays.
        try (Cursor cursor = DatabaseManager.getInstance().query("media", new String[]{"kid_id"}, null, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(8, cursor.getInt(0));
        }
    }
}
