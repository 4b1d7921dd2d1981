package com.sec.android.app.torverel.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.SetupWizardIntroActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start as a launcher does it: the Application of the manifest, then the launcher
 * activity through the MAIN/LAUNCHER intent. A fresh device has no profile set up, so the start
 * hands on to the setup wizard; a picture of that first screen is saved as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ProgramTest {

    @Test
    public void launcherStartGoesToTheSetupWizardOnAFreshDevice() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof TorveRelApplication);
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // The launcher icon is an alias of the start screen.
        assertEquals(StartActivity.class.getName(),
                application.getPackageManager().getActivityInfo(launch.getComponent(), 0).targetActivity);

        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(SetupWizardIntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        Activity first = Robolectric.buildActivity(SetupWizardIntroActivity.class, next).setup().get();
        View screen = first.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
