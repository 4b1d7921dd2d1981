package com.sec.kidsplat.parentalcontrol.provider;

import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.apps.model.db.Contracts;
import com.sec.android.app.torverel.apps.model.db.KidsProvider;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.util.DashboardDatabaseControl;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MostUsedApplicationDaysTableTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    private static ContentValues launch(int kid, long time, String componentName, int count) {
        ContentValues values = new ContentValues();
        values.put("kid_id", kid);
        values.put("day", time);
        values.put("componentName", componentName);
        values.put("launchedCount", count);
        return values;
    }

    @Test
    public void theHomesReturnIsTakenWhenTheAppsStartRowWasClearedAway() {
        Application context = RuntimeEnvironment.getApplication();
        UserManager.getInstance().insertUsers(new UserInfo(0, "Ann", "", "", 0, 0, 0, "", "", 1, "1", "1", "#FFAA00"));
        int ann = KidsProvider.getCurrentUserId(context);
        Uri uri = Contracts.MostUsedApp30Days.URI;
        // an app started from the home 40 days ago, and the device left off since
        context.getContentResolver().insert(uri, launch(ann, System.currentTimeMillis() - 40L * 24 * 60 * 60 * 1000,
                "com.example.app/.Main", 1));
        // the dashboard drops the usage older than 30 days
        new DashboardDatabaseControl(context).arrangeBefore30days();

        // back on the home, as it reports its return
        assertNull(context.getContentResolver().insert(uri, launch(ann, System.currentTimeMillis(), "torverel", -1)));
    }
}
