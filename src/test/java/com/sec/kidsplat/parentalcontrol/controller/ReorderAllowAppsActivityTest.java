package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.broadcast.PlayTimerBroadcastReceiverTest;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.ApplicationWhiteListContract;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older reorder screen as the older manage-apps screen opens it from its menu. */
public class ReorderAllowAppsActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void applySavesTheAppsOfAFullPageOnTheNextPage() throws Exception {
        assertEquals("1:0 2:0 3:0 4:0 5:1 ", applyWith(5));
    }

    @Test
    public void applyKeepsTheFirstPageWhenOnePageHoldsMoreThanTwoPagesOfApps() throws Exception {
        assertEquals("1:0 2:0 3:0 4:0 5:1 6:1 7:1 8:1 9:2 ", applyWith(9));
    }

    /** Stores the given number of apps on the kid's first page, reorders them with Apply, and gives each app's page. */
    private static String applyWith(int count) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        long kid = PlayTimerBroadcastReceiverTest.kid(resolver, "Kid", 60);
        PlayTimerBroadcastReceiverTest.activate(resolver, kid);
        for (int i = 1; i <= count; i++) {
            String name = "com.example.app" + i;
            KidOnDevice.installApp(app, name, "App " + i);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(name, name + ".Main")).icon =
                    android.R.drawable.sym_def_app_icon;
            ContentValues row = new ContentValues();
            row.put("kid_id", kid);
            row.put("title", name);
            row.put("componentName", name + "/" + name + ".Main");
            row.put("pageNo", 0);
            row.put("cell", i);
            row.put("position", 0);
            resolver.insert(ApplicationWhiteListContract.CONTENT_URI, row);
        }
        ManageAppsActivity manage = Robolectric.buildActivity(ManageAppsActivity.class).setup().get();
        shadowOf(manage).clickMenuItem(R.id.action_reorder_allow_apps);
        Intent next = shadowOf(manage).getNextStartedActivity();
        ReorderAllowAppsActivity reorder = Robolectric.buildActivity(ReorderAllowAppsActivity.class, next).setup().get();
        KidOnDevice.settle();

        reorder.getActionBar().getCustomView().findViewById(R.id.apply_btn).performClick();

        StringBuilder pages = new StringBuilder();
        try (Cursor rows = resolver.query(ApplicationWhiteListContract.CONTENT_URI, new String[] {"title", "pageNo"},
                "kid_id = " + kid, null, "title")) {
            while (rows.moveToNext()) {
                pages.append(rows.getString(0).substring(15)).append(':').append(rows.getInt(1)).append(' ');
            }
        }
        return pages.toString();
    }
}
