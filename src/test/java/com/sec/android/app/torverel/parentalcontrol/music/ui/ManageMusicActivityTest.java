package com.sec.android.app.torverel.parentalcontrol.music.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.DeviceMedia;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import com.sec.android.app.torverel.parentalcontrol.media.ui.ManageAlbumActivityTest;

import app.mediaselect.AddMusicFragment2;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The kid's music, as the dashboard's music card opens it: a kid without music is told so; the tracks
 * that the parent adds are listed, and one deleted leaves.
 */
public class ManageMusicActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    /** A track of the device's media store. */
    private static Map<String, Object> track(long id, String title) {
        return Map.of("_id", id, "title", title, "_display_name", title + ".mp3", "relative_path", "Music/",
                "volume_name", "external_primary", "mime_type", "audio/mpeg", "album_id", 70L, "artist", "The Beatles",
                "duration", 180000L, "date_added", 1765963200L);
    }

    /** Two tracks added are listed; one deleted leaves the list and the kid's media, and the list leaves selection. */
    @Test
    public void twoTracksAddedFromTheDeviceAreListed() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");
        // In the store's order.
        DeviceMedia.hold(track(12, "Octopus's Garden"), track(11, "Yellow Submarine"));
        ManageMusicActivity music = addTheFirstTwoTracks();

        List<String> shown = KidOnDevice.textsShown(music.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Yellow Submarine", "Octopus's Garden")));

        // Delete: Octopus's Garden, ticked, and the bar's Delete: it leaves the list and the kid's
        // media, and the list leaves selection (a tap on the other track ticks nothing).
        shadowOf(music).clickMenuItem(R.id.action_delete);
        RecyclerView list = music.findViewById(R.id.recyclerView);
        ManageAlbumActivityTest.rowShowing(list, "Octopus's Garden").performClick();
        View bar = music.findViewById(R.id.bottom_navigation);
        SetUpDevice.tap(music, bar.findViewById(R.id.action_done));
        KidOnDevice.settle();
        shown = KidOnDevice.textsShown(list);
        assertTrue(shown.toString(), shown.contains("Yellow Submarine") && !shown.contains("Octopus's Garden"));
        try (Cursor rows = ParentalControlDatabase.getInstance(context).getOpenHelper().getReadableDatabase()
                .query("SELECT display_name FROM media WHERE kid_id = 1")) {
            assertTrue(rows.moveToFirst());
            assertEquals("Yellow Submarine.mp3", rows.getString(0));
            assertFalse(rows.moveToNext());
        }
        assertFalse(bar.isShown());
        ManageAlbumActivityTest.rowShowing(list, "Yellow Submarine").performClick();
        assertFalse(bar.isShown());
    }

    /** From the dashboard's music row, Add: the first two tracks of the device are picked and added; the music screen. */
    public static ManageMusicActivity addTheFirstTwoTracks() throws Exception {
        ManageMusicActivity music = DashboardActivityTest.open(ManageMusicActivity.class,
                DashboardActivityTest.rowOpens(1, R.id.menu_music, "com.sec.kidsplat.media.kidsmusic"));
        KidOnDevice.settle();
        shadowOf(music).clickMenuItem(R.id.action_add);
        ImportMusicActivity add = DashboardActivityTest.open(ImportMusicActivity.class, shadowOf(music).getNextStartedActivity());
        KidOnDevice.settle();
        AddMusicFragment2 tracks = add.currentFragment.findFragmentByTag("track");
        tracks.toggleSelection(0, true);
        tracks.toggleSelection(1, true);
        tracks.musicAdapter.onActionDone();
        KidOnDevice.settle();
        assertTrue(add.isFinishing());
        return music;
    }

    @Test
    public void aKidWithoutMusicIsToldToAddSome() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");

        Intent intent = new Intent().setClassName(context, ManageMusicActivity.class.getName());
        ManageMusicActivity activity = Robolectric.buildActivity(ManageMusicActivity.class, intent).setup().get();
        KidOnDevice.settle();

        List<String> shown = KidOnDevice.textsShown(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.music)));
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.no_music_add_text)));
    }
}
