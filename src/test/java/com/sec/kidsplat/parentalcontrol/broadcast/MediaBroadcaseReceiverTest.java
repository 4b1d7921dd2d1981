package com.sec.kidsplat.parentalcontrol.broadcast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.StorageVolumeBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaBroadcaseReceiverTest {

    @Test
    public void aMountedSdCardListedBeforeTheDeviceStorageCountsAsMounted() {
        Application app = RuntimeEnvironment.getApplication();
        StorageManager storage = app.getSystemService(StorageManager.class);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("sd", new File("/storage/sd"), "SD card",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(false).setIsRemovable(true).build());
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("internal", new File("/storage/emulated/0"),
                "Phone", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(false).build());
        try {
            new MediaBroadcaseReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/sd")));

            assertTrue(BaseActivityUtils.mSdCardMounted);
        } finally {
            // The mount state is one per process: the next test starts with no card.
            BaseActivityUtils.mSdCardMounted = false;
        }
    }
}
