package com.sec.kidsplat.parentalcontrol.broadcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The receiver runs in a plain Application: it needs nothing of the program's start.
@Config(application = android.app.Application.class)
public class RubinRequestReceiverTest {

    /** Test data only: serves two profiles in place of the parental control provider. */
    public static class TwoProfiles extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, 1.2e12});
            cursor.addRow(new Object[]{2, 1.5e12});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void kidsModeInfoRequestIsAnsweredWithTheProfilesBirthdates() {
        Application context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(TwoProfiles.class, "com.sec.kidsplat.parentalcontrol.provider.v2");

        context.sendBroadcast(new Intent(RubinRequestReceiver.ACTION_REQUEST_KIDSMODE_INFO_RUBIN));
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        Intent response = sent.get(sent.size() - 1);
        assertEquals(RubinRequestReceiver.ACTION_RESPONSE_KIDSMODE_INFO_RUBIN, response.getAction());
        assertEquals(2, response.getIntExtra("kids_profile_count", -1));
        assertArrayEquals(new Double[]{1.2e12, 1.5e12},
                (Double[]) response.getSerializableExtra("kids_birth_list_double"));
    }
}
