package com.sec.android.app.torverel.install.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import account.sa.AboutFragment;
import app.bitmap.LocaleUtils;
import app.databinding2.AboutBaseBinding;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;

import install.UpdateState;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The settings' about entry shows TorveRel's version, and what the store says of updates. */
public class AboutTorveRelActivityTest extends DatabaseTest {

    @Test
    public void theAboutPageShowsTheInstalledVersion() throws Exception {
        chooseProfile(RuntimeEnvironment.getApplication(), "Mia");
        AboutTorveRelActivity activity = Robolectric.buildActivity(AboutTorveRelActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment about = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertEquals(AboutFragment.class, about.getClass());
        PackageInfo installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        TextView version = ((AboutBaseBinding) DataBindingUtil.getBinding(about.getView())).versionText;
        assertEquals(activity.getString(R.string.about_page_version, installed.versionName), version.getText().toString());
    }

    @Test
    public void theAboutPageUnderAnotherPageSavesTheScreensState() {
        chooseProfile(RuntimeEnvironment.getApplication(), "Mia");
        ActivityController<AboutTorveRelActivity> screen = Robolectric.buildActivity(AboutTorveRelActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Another page covers the About page, whose view is dropped while it waits on the back stack.
        FragmentManager fragments = screen.get().getSupportFragmentManager();
        fragments.beginTransaction().replace(R.id.contentFrame, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();

        screen.pause().stop().saveInstanceState(new Bundle()).restart().resume();
        fragments.popBackStackImmediate();
        assertEquals(AboutFragment.class, fragments.findFragmentById(R.id.contentFrame).getClass());
    }

    /** The About page opened once the store (a local server) has its answers; the page's binding once it has one. */
    private static AboutBaseBinding aboutWith(MockWebServer store, String... answers) throws Exception {
        for (String answer : answers) {
            store.enqueue(new MockResponse().setBody("<?xml version=\"1.0\"?><result>" + answer + "</result>"));
        }
        AboutTorveRelActivity activity = DashboardActivityTest.open(AboutTorveRelActivity.class, new Intent());
        AboutBaseBinding binding = DataBindingUtil.getBinding(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame).getView());
        for (int i = 0; i < 200 && binding.getStatus() == UpdateState.CHECKING; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return binding;
    }

    @Test
    public void theAboutPageShowsWhatTheStoreSaysOfUpdates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        chooseProfile(app, "Mia");
        MockWebServer store = storeOnWifiWithTheCamera(app);
        try {
            String camera0 = "<appInfo><appId>com.sec.kidsplat.camera</appId><resultCode>0</resultCode></appInfo>";
            AboutBaseBinding upToDate = aboutWith(store, camera0);
            assertEquals(app.getString(R.string.update_unavailable_text), upToDate.statusText.getText().toString());
            assertEquals("/stub/stubUpdateCheck.as", store.takeRequest().getRequestUrl().encodedPath());

            // The store has a newer camera, and gives its download.
            String camera2 = "<appInfo><appId>com.sec.kidsplat.camera</appId><resultCode>2</resultCode></appInfo>";
            String download = "<appInfo><appId>com.sec.kidsplat.camera</appId><resultCode>1</resultCode><downloadURI>"
                    + store.url("/camera.apk") + "</downloadURI><contentSize>5242880</contentSize></appInfo>";
            AboutBaseBinding update = aboutWith(store, camera2, download);
            assertEquals(app.getString(LocaleUtils.INSTANCE.resolveStringId(R.string.about_kids_home_update_kids_home)),
                    update.statusText.getText().toString());
            // Its button hands the camera's update to the store app.
            update.button.performClick();
            Intent storeApp = shadowOf(app).getNextStartedActivity();
            assertEquals("samsungapps", storeApp.getData().getScheme());
            assertEquals(1, storeApp.getStringArrayListExtra("appList").size());
            assertTrue(storeApp.getStringArrayListExtra("appList").get(0).contains("com.sec.kidsplat.camera"));

            AboutBaseBinding failed = aboutWith(store, "<resultCode>1000</resultCode>");
            assertEquals(app.getString(R.string.about_kids_home_couldnt_check_for_update), failed.statusText.getText().toString());
            assertEquals(4, store.getRequestCount());
        } finally {
            DashboardActivityTest.closeAll();
            store.shutdown();
        }
    }

    /** On Wi-Fi, with the kids camera installed: a local store server, which the store setting names. */
    static MockWebServer storeOnWifiWithTheCamera(Application app) throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        PackageInfo camera = new PackageInfo();
        camera.packageName = "com.sec.kidsplat.camera";
        shadowOf(app.getPackageManager()).installPackage(camera);
        MockWebServer store = new MockWebServer();
        store.start();
        app.getSharedPreferences("store", 0).edit().putString("base_url", store.url("/").toString()).commit();
        return store;
    }
}
