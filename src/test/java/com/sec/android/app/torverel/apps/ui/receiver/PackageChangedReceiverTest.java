package com.sec.android.app.torverel.apps.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.apps.ui.AppsActivity;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import config.options.AppInfo2;
import config.options.AppKind;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's package broadcasts reach the running home through the vendor's event delegation.
 * The home's start check drops the drawing app on Android 14 and above (as the code says), so it
 * leaves the home at the first reload.
 */
public class PackageChangedReceiverTest extends ProgramTest {

    /** An allowed app is uninstalled: the system's broadcast takes it off the running home; the other apps stay. */
    @Test
    public void removedPackageLeavesTheHome() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        KidOnDevice.installApp(application, "org.example.paint", "Paint");
        AppsActivity home = SetUpDevice.homeShowingPaint(application, "org.example.paint/org.example.paint.Main", 3);
        List<String> expected = SetUpDevice.shownApps(home, shown -> true);
        expected.remove("com.sec.kidsplat.drawing");
        expected.remove("org.example.paint");

        shadowOf(application.getPackageManager()).deletePackage("org.example.paint");
        application.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:org.example.paint")));

        assertEquals(expected, SetUpDevice.shownApps(home, expected::equals));
    }

    /** A stub app is uninstalled: it stays on the home as a tile to install; the other apps stay. */
    @Test
    public void removedStubAppStaysAsATileToInstall() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        KidOnDevice.installApp(application, "org.example.paint", "Paint");
        KidOnDevice.installApp(application, "com.sec.kidsplat.media.kidsmusic", "Music");
        AppsActivity home = SetUpDevice.homeShowingPaint(application, "org.example.paint/org.example.paint.Main", 3);
        List<String> expected = SetUpDevice.shownApps(home, shown -> true);
        expected.remove("com.sec.kidsplat.drawing");

        shadowOf(application.getPackageManager()).deletePackage("com.sec.kidsplat.media.kidsmusic");
        application.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:com.sec.kidsplat.media.kidsmusic")));

        assertEquals(expected, SetUpDevice.shownApps(home, shown -> kind(home, "com.sec.kidsplat.media.kidsmusic") == AppKind.STUB));
        assertEquals(AppKind.STUB, kind(home, "com.sec.kidsplat.media.kidsmusic"));
    }

    /** An app is installed from the store: the system's broadcast puts it on the running home; the other apps stay. */
    @Test
    public void appInstalledFromTheStoreJoinsTheHome() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        KidOnDevice.installApp(application, "org.example.paint", "Paint");
        AppsActivity home = SetUpDevice.homeShowingPaint(application, "org.example.paint/org.example.paint.Main", 3);
        List<String> expected = SetUpDevice.shownApps(home, shown -> true);
        expected.remove("com.sec.kidsplat.drawing");
        expected.add("org.example.books");

        KidOnDevice.installApp(application, "org.example.books", "Books");
        shadowOf(application.getPackageManager()).setInstallSourceInfo("org.example.books", "com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps");
        application.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.books")));

        assertEquals(expected, SetUpDevice.shownApps(home, expected::equals));
    }

    private static AppKind kind(AppsActivity home, String packageName) {
        for (Object app : home.appsFragment.getBinding().items) {
            if (((AppInfo2) app).getPackageName().equals(packageName)) {
                return ((AppInfo2) app).getPackType();
            }
        }
        return null;
    }
}
