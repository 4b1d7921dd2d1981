package com.sec.kidsplat.media.provider.sideloaded.mediascanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SideLoadedMediaScannerReceiverTest {

    @Test
    public void kidsModeStartedHereScansTheSideloadedMediaAndOthersDoNot() {
        Application context = RuntimeEnvironment.getApplication();
        Intent change = new Intent("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE")
                .putExtra("kidsmode", "start").putExtra("kidsmode_from", "Settings");

        context.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(context).getNextStartedService());

        context.sendBroadcast(change.putExtra("kidsmode_from", "TorveRel"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(MediaScannerService.class.getName(), started.getComponent().getClassName());
        assertEquals(MediaScannerService.SCAN_SIDE_LOADED_MEDIA, started.getAction());
    }
}
