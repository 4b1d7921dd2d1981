package com.sec.android.app.torverel.apps.ui.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.torverel.util.UserProfileManager;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.apps.ui.AppsActivity;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import config.options.AppInfo2;
import profile.ui.ProfileChooserViewModel;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppListChangedReceiverTest extends ProgramTest {

    /** The parent allows one more app: the list-change broadcast makes the running home show it. */
    @Test
    public void appListChangeShowsTheNewlyAllowedApp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ProfileChooserViewModel profiles = SetUpDevice.withAChild(application);
        AppsActivity home = Robolectric.buildActivity(AppsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        assertFalse(SetUpDevice.shownApps(home, shown -> !shown.isEmpty()).contains("org.example.paint"));

        int kidId = UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId();
        profiles.getAppListRepository().insertApps(Collections.singletonList(
                new AppInfo2(kidId, "org.example.paint", "org.example.paint.MainActivity", 3, 0, 1)));
        LocalBroadcastManager.getInstance(application)
                .sendBroadcast(new Intent("com.sec.android.app.torverel.APP_LIST_CHANGE"));

        assertTrue(SetUpDevice.shownApps(home, shown -> shown.contains("org.example.paint")).contains("org.example.paint"));
    }
}
