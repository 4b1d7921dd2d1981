package com.sec.android.app.torverel.parentalcontrol.music.ui;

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

/** Adding music, as the music list opens it: the device's music by tracks, albums, artists and folders. */
public class ImportMusicActivityTest extends ProgramTest {

    @Test
    public void offersTheDevicesMusicByTab() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");

        Intent intent = new Intent().setClassName(context, ImportMusicActivity.class.getName());
        ImportMusicActivity activity = Robolectric.buildActivity(ImportMusicActivity.class, intent).setup().get();
        KidOnDevice.settle();

        List<String> shown = KidOnDevice.textsShown(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.tab_audio_tracks)));
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.tab_audio_albums)));
    }
}
