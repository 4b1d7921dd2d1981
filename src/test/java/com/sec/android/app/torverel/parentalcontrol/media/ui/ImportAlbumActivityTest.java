package com.sec.android.app.torverel.parentalcontrol.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.DeviceMedia;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Adding albums, as the media list opens it: the device's photo albums are offered; a device
 * without photos or videos offers none.
 */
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

    @Test
    public void offersTheDevicesPhotoAlbums() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");
        DeviceMedia.hold(Map.of("_id", 5L, "mime_type", "image/jpeg", "_display_name", "cat.jpg",
                "relative_path", "DCIM/Camera/", "volume_name", "external_primary", "media_type", 1));

        Intent intent = new Intent().setClassName(context, ImportAlbumActivity.class.getName());
        ImportAlbumActivity activity = Robolectric.buildActivity(ImportAlbumActivity.class, intent).setup().get();
        KidOnDevice.settle();

        RecyclerView albums = activity.findViewById(R.id.media_list);
        assertEquals(1, albums.getAdapter().getItemCount());
    }
}
