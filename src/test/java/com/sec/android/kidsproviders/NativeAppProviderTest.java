package com.sec.android.kidsproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import com.sec.android.app.torverel.DatabaseTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The settings ask the native app provider which kids apps are installed, with the space each needs. */
public class NativeAppProviderTest extends DatabaseTest {
    private static final Uri URI = Uri.parse("content://com.sec.android.kidsproviders.nativeappprovider");

    @Test
    public void theInstalledKidsAppsAreAnsweredWithTheirSpace() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo camera = new PackageInfo();
        camera.packageName = "com.sec.kidsplat.camera";
        shadowOf(app.getPackageManager()).installPackage(camera);

        Bundle answer = app.getContentResolver().call(URI, "getNativeAppInfo", null, null);

        Map<?, ?> apps = (Map<?, ?>) answer.getSerializable("get_native_app_info");
        assertEquals(Map.of("com.sec.kidsplat.camera", 40000000L), apps);
    }

    @Test
    public void noKidsAppInstalledOrAnotherMethodGivesNoAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(app.getContentResolver().call(URI, "getNativeAppInfo", null, null));
        PackageInfo camera = new PackageInfo();
        camera.packageName = "com.sec.kidsplat.camera";
        shadowOf(app.getPackageManager()).installPackage(camera);
        assertNull(app.getContentResolver().call(URI, "getAppInfo", null, null));
    }
}
