package com.sec.android.app.torverel.parentalcontrol.music.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.mediaselect.AddMusicFragment2;
import app.mediaselect.MediaListFragment;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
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
 * Adding music, as the music list opens it: the device's tracks are offered first, under tabs for
 * albums, artists and folders; the artists tab groups the device's tracks by artist.
 */
public class ImportMusicActivityTest extends ProgramTest {

    /** Two tracks of one artist on the device. */
    private static void twoTracksOnTheDevice() {
        DeviceMedia.hold(
                Map.of("_id", 11L, "title", "Yellow Submarine", "artist", "The Beatles", "artist_id", 7L, "album_id", 70L),
                Map.of("_id", 12L, "title", "Octopus's Garden", "artist", "The Beatles", "artist_id", 7L, "album_id", 71L));
    }

    private static ImportMusicActivity open(Application context) throws Exception {
        KidOnDevice.add(context, 1, "Mia");
        twoTracksOnTheDevice();
        Intent intent = new Intent().setClassName(context, ImportMusicActivity.class.getName());
        ImportMusicActivity activity = Robolectric.buildActivity(ImportMusicActivity.class, intent).setup().get();
        KidOnDevice.settle();
        return activity;
    }

    @Test
    public void offersTheDevicesTracksFirst() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ImportMusicActivity activity = open(context);

        List<String> shown = KidOnDevice.textsShown(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.tab_audio_artists)));
        assertTrue(shown.toString(), shown.contains("Yellow Submarine"));
        // The collapsing bar leaves room between its title margins to draw the screen's title.
        CollapsingToolbarLayout bar = activity.findViewById(R.id.collapsing_toolbar);
        assertTrue(bar.getHeight() - bar.getExpandedTitleMarginTop() - bar.getExpandedTitleMarginBottom() > bar.getExpandedTitleTextSize());
    }

    @Test
    public void tappingAnArtistShowsTheArtistsTracks() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ImportMusicActivity activity = open(context);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(2).select();
        KidOnDevice.settle();
        assertTrue(KidOnDevice.textsShown(activity.getWindow().getDecorView()).contains("The Beatles"));
        MediaListFragment artists = (MediaListFragment) activity.getSupportFragmentManager().findFragmentByTag("artist");
        artists.getListView().findViewHolderForAdapterPosition(0).itemView.performClick();
        KidOnDevice.settle();

        List<String> shown = KidOnDevice.textsShown(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Octopus's Garden"));
        assertTrue(artists.isHidden());
    }

    @Test
    public void addingThePickedTracksClosesTheScreenWithOk() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ImportMusicActivity activity = open(context);
        AddMusicFragment2 tracks = activity.currentFragment.findFragmentByTag("track");
        // A tap on the first track, then the action bar's done.
        tracks.toggleSelection(0, true);
        tracks.musicAdapter.onActionDone();
        KidOnDevice.settle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
