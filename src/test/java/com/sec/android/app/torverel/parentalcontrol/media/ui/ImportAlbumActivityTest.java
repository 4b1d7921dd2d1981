package com.sec.android.app.torverel.parentalcontrol.media.ui;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Adding albums, as the media list opens it: a device without photos or videos offers none. */
public class ImportAlbumActivityTest extends ProgramTest {

    @Test
    public void aDeviceWithoutMediaOffersNone() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");

        Intent intent = new Intent().setClassName(context, ImportAlbumActivity.class.getName());
        ImportAlbumActivity activity = Robolectric.buildActivity(ImportAlbumActivity.class, intent).setup().get();
        KidOnDevice.settle();

        List<String> shown = KidOnDevice.textsShown(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.albums)));
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.no_images_or_videos_to_add)));
    }
}
