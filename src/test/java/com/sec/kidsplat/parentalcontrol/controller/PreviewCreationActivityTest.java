package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.kidsplat.media.provider.creations.database.CreationsDatabaseHelper;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.provider.CreationsDao;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;
import com.sec.kidsplat.parentalcontrol.provider.MetadataCreation;
import com.sec.kidsplat.parentalcontrol.view.CustomViewPager;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older creations screen's preview, as a tap on a creation in CreationKidsActivity opens it. */
public class PreviewCreationActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    /** The creations database stays open for the whole run: the test's row goes with the test. */
    @After
    public void letGoOfTheCreations() {
        CreationsDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete("creations", "data LIKE ?", new String[]{"%/sun.png"});
        CreationKidsActivity.mData = null;
        CreationKidsActivity.mCreationDao = null;
    }

    @Test
    public void aPictureOpensOnItsPageAndIsMarkedOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = CreationKidsActivityTest.kidsPhoto(app, "sun.png");
        // What the creations screen holds after its load: the kid's creations, newest first.
        CreationKidsActivity.mCreationDao = new CreationsDao(app);
        ArrayList<MetadataCreation> creations = new ArrayList<>();
        try (Cursor rows = CreationKidsActivity.mCreationDao.getMediaData(false)) {
            rows.moveToFirst();
            MetadataCreation creation = new MetadataCreation();
            creation.setId(rows.getString(rows.getColumnIndexOrThrow("_id")));
            creation.setFilePath(picture.getPath());
            creation.setType(rows.getString(rows.getColumnIndexOrThrow("media_type")));
            creations.add(creation);
        }
        CreationKidsActivity.mData = creations;

        Intent tapped = new Intent(app, PreviewCreationActivity.class).putExtra("startposition", 0);
        PreviewCreationActivity preview = Robolectric.buildActivity(PreviewCreationActivity.class, tapped).setup().get();

        CustomViewPager pager = preview.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.play_button).getVisibility());
        try (Cursor rows = CreationKidsActivity.mCreationDao.getMediaData(false)) {
            rows.moveToFirst();
            assertEquals(1, rows.getInt(rows.getColumnIndexOrThrow("isOpen")));
        }
    }
}
