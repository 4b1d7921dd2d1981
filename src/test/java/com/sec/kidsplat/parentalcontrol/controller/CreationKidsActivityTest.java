package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.kidsplat.media.provider.contract.CreationsContract;
import com.sec.kidsplat.media.provider.creations.database.CreationsDatabaseHelper;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.broadcast.PlayTimerBroadcastReceiverTest;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older creations screen as the older dashboard's media entry opens it. */
public class CreationKidsActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void listsTheKidsPhotoAndItsDeleteEntryStartsTheSelection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        kidsPhoto(app, "photo.png");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent(app, DashboardActivity.class)).setup().get();
        dashboard.findViewById(R.id.dashboard_media).performClick();

        CreationKidsActivity creations = Robolectric.buildActivity(CreationKidsActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        KidOnDevice.settle();

        assertEquals(1, creations.mGridView.getCount());
        assertTrue(shadowOf(creations).getOptionsMenu().findItem(R.id.delete_btn).isVisible());
        shadowOf(creations).clickMenuItem(R.id.delete_btn);
        assertNotNull(creations.mActionMode);
    }

    /** The creations database helper is one per process: each run of this test opens its own and lets it go after. */
    @Before
    @After
    public void letGoOfTheCreations() throws Exception {
        Field helper = CreationsDatabaseHelper.class.getDeclaredField("dbHelper");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            ((CreationsDatabaseHelper) helper.get(null)).close();
        }
        helper.set(null, null);
    }

    /** An active kid with one photo creation, stored through the older creations provider, as the kid's drawing app does. */
    static File kidsPhoto(Application app, String name) throws Exception {
        PlayTimerBroadcastReceiverTest.activate(app.getContentResolver(),
                PlayTimerBroadcastReceiverTest.kid(app.getContentResolver(), "Kid", 60));
        File photo = new File(app.getFilesDir(), name);
        Files.write(photo.toPath(), new byte[] {1});
        ContentValues creation = new ContentValues();
        creation.put("data", photo.getPath());
        creation.put("thumbnail", photo.getPath());
        creation.put("date", String.valueOf(System.currentTimeMillis()));
        app.getContentResolver().insert(Uri.withAppendedPath(CreationsContract.CREATIONS_CONTENT_URI, "photo"), creation);
        return photo;
    }
}
