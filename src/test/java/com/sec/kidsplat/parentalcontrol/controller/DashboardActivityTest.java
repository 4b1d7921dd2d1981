package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older dashboard's menu, with a kid's profile set up, opens each of its screens. */
public class DashboardActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void eachMenuEntryOpensItsScreen() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        for (String kidsApp : new String[] {"com.sec.kidsplat.phone", "com.sec.kidsplat.media.kidsmusic"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = kidsApp;
            shadowOf(context.getPackageManager()).installPackage(installed);
        }
        shadowOf(context).grantPermissions("android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS");
        UserManager.getInstance().insertUsers(new UserInfo(0, "Ann", "", "", 0, 0, 0, "", "", 1, "1", "1", "#FFAA00"));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent(context, DashboardActivity.class)).setup().get();
        ListView menu = dashboard.findViewById(R.id.dashboard_listmenu);
        shadowOf(menu).populateItems();
        // Its options menu holds only what it handles: settings, contact us and log out.
        assertEquals(3, shadowOf(dashboard).getOptionsMenu().size());

        int[][] entries = {{R.string.PC_CHART, R.id.playtimer_list}, {R.string.PC_APPS, R.id.nothing_to_show},
                {R.string.PC_CONTACTS, R.id.common_empty_list_layout}, {R.string.PC_MUSIC, R.id.empty}};
        for (int[] entry : entries) {
            int position = shadowOf(menu).findIndexOfItemContainingText(dashboard.getString(entry[0]));
            assertEquals(entry[0], menu.getItemIdAtPosition(position));
            menu.performItemClick(menu.getChildAt(position), position, menu.getItemIdAtPosition(position));

            Intent next = shadowOf(dashboard).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            assertFalse(screen.isFinishing());
            assertTrue(dashboard.getString(entry[0]), screen.findViewById(entry[1]).isShown());
        }
    }
}
