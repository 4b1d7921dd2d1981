package com.sec.android.app.torverel.apps.ui.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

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

public class PackageChangedReceiverTest extends ProgramTest {

    /** An allowed app is uninstalled: the relayed package change takes it off the running home. */
    @Test
    public void removedPackageLeavesTheHome() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ProfileChooserViewModel profiles = SetUpDevice.withAChild(application);
        int kidId = UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId();
        profiles.getAppListRepository().insertApps(Collections.singletonList(
                new AppInfo2(kidId, "org.example.paint", "org.example.paint.MainActivity", 3, 0, 1)));
        AppsActivity home = Robolectric.buildActivity(AppsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        assertTrue(SetUpDevice.shownApps(home, shown -> shown.contains("org.example.paint")).contains("org.example.paint"));

        application.sendBroadcast(new Intent("com.sec.android.app.torverel.ACTION_PACKAGE_CHANGED",
                Uri.parse("package:org.example.paint"))
                .putExtra("action_origin", Intent.ACTION_PACKAGE_FULLY_REMOVED));

        assertFalse(SetUpDevice.shownApps(home, shown -> !shown.contains("org.example.paint")).contains("org.example.paint"));
    }
}
