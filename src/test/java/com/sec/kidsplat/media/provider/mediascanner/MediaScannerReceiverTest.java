package com.sec.kidsplat.media.provider.mediascanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The receiver runs in a plain Application: it needs nothing of the program's start.
@Config(application = android.app.Application.class)
public class MediaScannerReceiverTest {

    /** Registered with the manifest's filter. */
    private static Application registered() {
        Application context = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addDataScheme("file");
        context.registerReceiver(new MediaScannerReceiver(), filter);
        return context;
    }

    @Test
    public void mountedCardStartsTheCreationsScanAfterAWait() {
        Application context = registered();

        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/card")));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(MediaScannerService.class.getName(), started.getComponent().getClassName());
        assertEquals("MediaScannerService.scan.creations.all", started.getAction());
        assertEquals(Intent.ACTION_MEDIA_MOUNTED, started.getStringExtra("RECEIVER_ACTION"));
        assertEquals(2000L, started.getLongExtra("SLEEP", 0));
    }

    @Test
    public void unmountedCardPassesItsPathAndOtherEventsStartNothing() {
        Application context = registered();

        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///storage/card")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///storage/card", shadowOf(context).getNextStartedService().getStringExtra("SDCARD_PATH"));

        new MediaScannerReceiver().onReceive(context, new Intent(Intent.ACTION_MEDIA_EJECT));
        assertNull(shadowOf(context).getNextStartedService());
    }
}
