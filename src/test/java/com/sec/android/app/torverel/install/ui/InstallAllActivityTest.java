package com.sec.android.app.torverel.install.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.install.data.DownloadInfo;
import com.sec.android.app.torverel.install.domain.KidsUpdateChecker;
import com.sec.android.app.torverel.install.domain.StubAppConfig;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Updating the content apps: on mobile data the screen first asks about the charges; once the
 * parent agrees, it downloads, and a download that fails ends in the failure dialog.
 */
public class InstallAllActivityTest extends ProgramTest {

    @Test
    public void onMobileDataTheUpdateAsksFirstThenReportsAFailedDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities mobile = ShadowNetworkCapabilities.newInstance();
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(mobile).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), mobile);
        // The kids camera is installed and the store offers an update, from a server that is gone.
        PackageInfo camera = new PackageInfo();
        camera.packageName = "com.sec.kidsplat.camera";
        shadowOf(app.getPackageManager()).installPackage(camera);
        int port;
        try (ServerSocket gone = new ServerSocket(0)) {
            port = gone.getLocalPort();
        }
        StubAppConfig config = new StubAppConfig(app);
        config.setResultCode(0, 2);
        config.setAppSize(0, 5242880);
        config.addDownloadInfo(new DownloadInfo("com.sec.kidsplat.camera", "1",
                "http://127.0.0.1:" + port + "/camera.apk", 5242880, "signature"));

        Robolectric.buildActivity(InstallAllActivity.class, IntentUtils.getIntentToStartInstallAll(5242880, config)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShowDataUsingDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The parent agrees to the charges.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.sec.android.app.torverel.FROM_INSTALL_DIALOG").putExtra("from_dialog_extra", "download_start"));
        Dialog failed = null;
        for (int i = 0; i < 200 && !(failed instanceof InstallFailDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            failed = ShadowDialog.getLatestDialog();
        }
        assertTrue(failed instanceof InstallFailDialog);
        assertTrue(failed.isShowing());
    }

    @Test
    public void theUpdatesThatTheStoreListsAreDownloadedFromIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer store = AboutTorveRelActivityTest.storeOnWifiWithTheCamera(app);
        // The store lists a newer camera, and its download.
        store.enqueue(new MockResponse().setBody("<?xml version=\"1.0\"?><result><appInfo><appId>com.sec.kidsplat.camera</appId>"
                + "<resultCode>2</resultCode></appInfo></result>"));
        store.enqueue(new MockResponse().setBody("<?xml version=\"1.0\"?><result><appInfo><appId>com.sec.kidsplat.camera</appId>"
                + "<resultCode>1</resultCode><downloadURI>" + store.url("/camera.apk") + "</downloadURI>"
                + "<contentSize>4</contentSize><signature>signature</signature></appInfo></result>"));
        store.enqueue(new MockResponse().setBody("apk!"));
        try {
            // The About page's check, as it opens install-all with the store's list and the size.
            StubAppConfig config = new StubAppConfig(app, true);
            double[] size = {-1};
            new KidsUpdateChecker(app, new Handler(Looper.getMainLooper(), message -> {
                if (message.getData().getInt("MESSAGE_EVENT") == 14) size[0] = message.getData().getDouble("MESSAGE_SIZE");
                return true;
            }), config).startKidsUpdateChecker();
            for (int i = 0; i < 200 && size[0] < 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(4, size[0], 0);

            Robolectric.buildActivity(InstallAllActivity.class, IntentUtils.getIntentToStartInstallAll(size[0], config)).setup();
            shadowOf(Looper.getMainLooper()).idle();
            store.takeRequest();
            store.takeRequest();
            RecordedRequest download = store.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/camera.apk", download.getPath());
        } finally {
            store.shutdown();
        }
    }
}
