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

/** The kid's music, as the dashboard's music card opens it: a kid without music is told so. */
public class ManageMusicActivityTest extends ProgramTest {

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
