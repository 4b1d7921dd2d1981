package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.parentalcontrol.DeviceMedia;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.broadcast.PlayTimerBroadcastReceiverTest;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older music import screen as the older music screen (MusicActivity) opens it from its add button. */
public class ImportAudioActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void theImportOpensOnTheTracksTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayTimerBroadcastReceiverTest.activate(app.getContentResolver(),
                PlayTimerBroadcastReceiverTest.kid(app.getContentResolver(), "Kid", 60));
        DeviceMedia.hold();
        // As the music screen's add button starts it.
        Intent next = new Intent(app, ImportAudioActivity.class);
        ImportAudioActivity importing = Robolectric.buildActivity(ImportAudioActivity.class, next).setup().get();
        KidOnDevice.settle();

        assertEquals("track", ((TabHost) importing.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertEquals(importing.getString(R.string.menu_tracks), importing.getTitle().toString());
        Fragment tracks = importing.getSupportFragmentManager().findFragmentByTag("track");
        assertEquals(View.VISIBLE, tracks.getView().findViewById(R.id.importAudioSearchView).getVisibility());
    }

    @Test
    public void theFolderTabListsTheFoldersOfTheDevicesAudio() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayTimerBroadcastReceiverTest.activate(app.getContentResolver(),
                PlayTimerBroadcastReceiverTest.kid(app.getContentResolver(), "Kid", 60));
        DeviceMedia.hold(Map.of("_id", 5L, "_data", "/storage/emulated/0/Lullabies/moon.mp3", "album_id", 7L));
        ImportAudioActivity importing = Robolectric.buildActivity(ImportAudioActivity.class,
                new Intent(app, ImportAudioActivity.class)).setup().get();
        KidOnDevice.settle();

        ((TabHost) importing.findViewById(android.R.id.tabhost)).setCurrentTabByTag("folder");
        KidOnDevice.settle();

        View folders = importing.getSupportFragmentManager().findFragmentByTag("folder").getView();
        ListView list = folders.findViewById(R.id.item_list);
        assertEquals(View.VISIBLE, folders.findViewById(R.id.list_parent).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lullabies", ((TextView) row.findViewById(R.id.group_item_text)).getText().toString());
    }
}
