package com.sec.android.app.torverel.apps.ui.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.apps.ui.AppsActivity;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import config.options.AppInfo2;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PackageChangedReceiverTest extends ProgramTest {

    /** An allowed app is uninstalled: the relayed package change takes it off the running home. */
    @Test
    public void removedPackageLeavesTheHome() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        AppsActivity home = SetUpDevice.homeShowingPaint(application, "org.example.paint.MainActivity", 3);

        application.sendBroadcast(new Intent("com.sec.android.app.torverel.ACTION_PACKAGE_CHANGED",
                Uri.parse("package:org.example.paint"))
                .putExtra("action_origin", Intent.ACTION_PACKAGE_FULLY_REMOVED));

        assertFalse(SetUpDevice.shownApps(home, shown -> !shown.contains("org.example.paint")).contains("org.example.paint"));
    }
}
