package com.sec.kidsplat.parentalcontrol.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ContentValues;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.apps.model.db.KidsProvider;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.util.DashboardDatabaseControl;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MostUsedContactsDaysTableTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void theDashboardKeepsTheCallTimeWhenThePhonesContactsCannotBeRead() {
        Application context = RuntimeEnvironment.getApplication();
        UserManager.getInstance().insertUsers(new UserInfo(0, "Ann", "", "", 0, 0, 0, "", "", 1, "1", "1", "#FFAA00"));
        ContentValues call = new ContentValues();
        call.put("kid_id", KidsProvider.getCurrentUserId(context));
        call.put("contact_id", "7");
        call.put("callTime", 90);
        call.put("day", System.currentTimeMillis());
        context.getContentResolver().insert(ProviderContract.MostUsedContactsDaysContract.CONTENT_URI, call);

        // the phone's contacts are not readable here (no contacts provider, as without the permission)
        String[][] ranking = new DashboardDatabaseControl(context).getMostUsedContact();
        assertNotNull(ranking);
        assertEquals("7", ranking[0][0]);
        assertEquals("2", ranking[0][1]);
    }
}
