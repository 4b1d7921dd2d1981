package com.sec.android.app.torverel.parentalcontrol.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.data.parentalcontrol.AppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.DeviceMedia;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivity;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import com.sec.android.app.torverel.parentalcontrol.music.ui.ManageMusicActivityTest;
import com.sec.android.app.torverel.parentalcontrol.music.ui.ManageMusicActivity;

import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * An album tapped in the kid's media opens with its photos; the videos and tracks that the parent
 * imports are counted on the dashboard's media and music rows.
 */
public class ManageMediaActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    @Test
    public void aTappedAlbumOpensWithItsPhotos() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ManageAlbumActivityTest.aPhotoOfTheKid(context);
        Intent manage = new Intent().setClassName(context, ManageAlbumActivity.class.getName());
        ManageAlbumActivity albums = Robolectric.buildActivity(ManageAlbumActivity.class, manage).setup().get();
        KidOnDevice.settle();
        RecyclerView list = albums.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();

        Intent album = shadowOf(albums).getNextStartedActivity();
        assertEquals(ManageMediaActivity.class.getName(), album.getComponent().getClassName());
        ManageMediaActivity activity = Robolectric.buildActivity(ManageMediaActivity.class, album).setup().get();
        KidOnDevice.settle();

        RecyclerView photos = activity.findViewById(R.id.recyclerView);
        assertTrue(photos.getAdapter().getItemCount() > 0);
    }

    /** A track of the device's media store, as the system has it. */
    private static Map<String, Object> track(long id, String title) {
        return Map.of("_id", id, "title", title, "_display_name", title + ".mp3", "relative_path", "Music/",
                "volume_name", "external_primary", "mime_type", "audio/mpeg", "media_type", 2, "album_id", 70L,
                "duration", 180000L, "date_added", 1765963200L);
    }

    /** The dashboard's row [row] text, once it shows [expected] (or after a wait). */
    private static String rowText(DashboardActivity dashboard, int row, String expected) {
        String[] shown = new String[1];
        DashboardActivityTest.waitFor(() -> {
            View view = DashboardActivityTest.cards(dashboard).findViewById(row);
            shown[0] = view == null ? null : ((TextView) view.findViewById(R.id.item_description)).getText().toString();
            return expected.equals(shown[0]);
        });
        return shown[0];
    }

    @Test
    public void theDashboardCountsTheImportedVideosAndTracks() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");
        DeviceMedia.holdAsTheSystem(ManageAlbumActivityTest.video(7, "run.mp4", "Movies/"),
                ManageAlbumActivityTest.video(8, "swim.mp4", "Movies/"), track(11, "Yellow Submarine"), track(12, "Help"));
        // Media → Add → the Movies folder: both videos ticked and added.
        Intent row = DashboardActivityTest.rowOpens(1, R.id.menu_media, "com.sec.kidsplat.kidsgallery");
        ManageAlbumActivity media = DashboardActivityTest.open(ManageAlbumActivity.class, row);
        KidOnDevice.settle();
        ImportAlbumActivity albums = ManageAlbumActivityTest.add(media);
        ManageAlbumActivityTest.rowShowing(albums.findViewById(R.id.media_list), "Movies").performClick();
        Intent open = shadowOf(albums).getNextStartedActivityForResult().intent;
        ImportMediaActivity videos = DashboardActivityTest.open(ImportMediaActivity.class, open);
        KidOnDevice.settle();
        RecyclerView items = ManageAlbumActivityTest.laidOut(videos.findViewById(R.id.contentPane).findViewById(R.id.media_list));
        items.getChildAt(0).performLongClick();
        items.getChildAt(0).performClick();
        items.getChildAt(1).performClick();
        ((BottomNavigationView) videos.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_done);
        KidOnDevice.settle();
        shadowOf(albums).receiveResult(open, shadowOf(videos).getResultCode(), null);
        KidOnDevice.settle();
        assertTrue(KidOnDevice.textsShown(media.findViewById(R.id.recyclerView)).contains("Movies"));
        // Music → Add: both tracks ticked and added.
        ManageMusicActivity music = ManageMusicActivityTest.addTheFirstTwoTracks();
        assertTrue(KidOnDevice.textsShown(music.getWindow().getDecorView()).contains("Help"));

        // The dashboard, opened anew, counts them (the gallery given back its own cell, which the music app's took).
        new AppsRoomLocalSource(ParentalControlDatabase.getInstance(context).getAppsDao()).insertApp(new AppModel(1,
                "com.sec.kidsplat.kidsgallery", "com.sec.kidsplat.kidsgallery/.Main", 0, 1, 0));
        DashboardActivity dashboard = DashboardActivityTest.open(DashboardActivity.class, IntentUtils.getIntentToLaunchParentalControl());
        String videoCount = "0 images, 2 videos";
        assertEquals(videoCount, rowText(dashboard, R.id.menu_media, videoCount));
        assertEquals("2 tracks", rowText(dashboard, R.id.menu_music, "2 tracks"));
    }
}
