package com.sec.kidsplat.media.provider.sideloaded.resetdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.sec.kidsplat.media.provider.sideloaded.contract.internal.InternalContract;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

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

    static final BlockingQueue<Uri> DELETES = new ArrayBlockingQueue<>(4);

    /** Test data only: records the deletes in place of the sideloaded media provider. */
    public static class RecordingProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { DELETES.add(uri); return 1; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void resetDeletesTheKidsExtraMedia() throws InterruptedException {
        Robolectric.setupContentProvider(RecordingProvider.class, InternalContract.AUTHORITY);
        // The intent ResetDataReceiver builds for kid 7.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetDataService.class)
                .setAction(ResetDataService.RESET_DATA)
                .putExtra(ResetDataService.USERID, 7)
                .putExtra(ResetDataService.KEEP_UCC, 1);

        Robolectric.buildService(ResetDataService.class, intent).create().startCommand(0, 1);

        Uri deleted = DELETES.poll(5, TimeUnit.SECONDS);
        assertNotNull(deleted);
        assertEquals("/video/extra", deleted.getPath());
        assertEquals("7", deleted.getQueryParameter("kid_id"));
    }
}
