package com.sec.android.app.torverel.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.work.WorkInfo;

import com.sec.android.app.torverel.DatabaseTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * A storage volume's state change goes to the worker that updates the volume state, which tells
 * the app when the SD card is gone.
 */
public class MediaMountStateReceiverTest extends DatabaseTest {

    @Test
    public void anUnmountedCardIsAnnouncedToTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        addProfile(app, "Mia");
        app.sendBroadcast(new Intent("android.os.storage.action.VOLUME_STATE_CHANGED")
                .putExtra("android.os.storage.extra.VOLUME_STATE", 0));

        assertEquals(WorkInfo.State.SUCCEEDED, SimStateReceiverTest.finishedWork(app, UpdateVolumeStateWork.class).getState());
        Intent announced = null;
        for (int i = 0; i < 100 && announced == null; i++) {
            for (Intent sent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
                if ("com.sec.android.app.torverel.MEDIA_MOUNT_CHANGED".equals(sent.getAction())) {
                    announced = sent;
                }
            }
            Thread.sleep(50);
        }
        assertFalse(announced.getBooleanExtra("is_mounted", true));
    }
}
