package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.parentalcontrol.DeviceMedia;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.broadcast.PlayTimerBroadcastReceiverTest;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;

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
}
