package com.sec.android.app.torverel.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.view.View;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.AppsActivity;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.SetupWizardIntroActivity;
import app.torverel.util.UserProfileManager;
import config.options.AppInfo2;
import feature.FeatureChecker;
import profile.ui.ProfileChooserViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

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

        // A current build installed, as SetUpDevice installs it: the start's update check passes.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .setLongVersionCode(1_200_000_000L);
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

    /**
     * A set-up device (a child profile and the parent's PIN): the launcher start opens the
     * home, which shows the child's allowed apps.
     */
    @Test
    public void launcherStartOnASetUpDeviceShowsTheChildsAllowedApps() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ProfileChooserViewModel profiles = SetUpDevice.withAChild(application);
        List<String> allowed = new ArrayList<>();
        for (AppInfo2 app : profiles.getAppListRepository().getApps(UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId())) {
            allowed.add(app.getPackageName());
        }
        assertFalse(allowed.isEmpty());
        // Each starting app stands on the new child's home once.
        assertEquals(new HashSet<>(allowed).size(), allowed.size());

        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(AppsActivity.class.getName(), next.getComponent().getClassName());

        AppsActivity home = Robolectric.buildActivity(AppsActivity.class, next).setup().get();
        assertEquals(allowed, SetUpDevice.shownApps(home, allowed::equals));
    }

    /**
     * A set-up device: the first launcher start opens the home and turns on the feature under which
     * the start runs its own checks. At 3% unplugged the start only tells that the battery is too
     * low, during a call that a call is going on; plugged in and after the call, the home opens.
     */
    @Test
    public void launcherStartOnASetUpDeviceStopsForALowBatteryAndACall() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SetUpDevice.withAChild(application);
        battery(application, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(AppsActivity.class.getName(), shadowOf(launcherStart(application)).getNextStartedActivity().getComponent().getClassName());
        // The start turns the feature on in the background.
        for (int i = 0; i < 200 && !new FeatureChecker(22).isEnabled(); i++) {
            Thread.sleep(25);
        }

        battery(application, 0);
        StartActivity start = launcherStart(application);
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        assertEquals(application.getString(R.string.not_enough_battery), ShadowToast.getTextOfLatestToast());

        battery(application, BatteryManager.BATTERY_PLUGGED_AC);
        AudioManager audio = application.getSystemService(AudioManager.class);
        audio.setMode(AudioManager.MODE_IN_CALL);
        start = launcherStart(application);
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        assertEquals(application.getString(R.string.during_calls), ShadowToast.getTextOfLatestToast());

        audio.setMode(AudioManager.MODE_NORMAL);
        assertEquals(AppsActivity.class.getName(), shadowOf(launcherStart(application)).getNextStartedActivity().getComponent().getClassName());
    }

    /** The battery at 3%, plugged in as [plugged] (0: unplugged). */
    private static void battery(Application application, int plugged) {
        application.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 3).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    private static StartActivity launcherStart(Application application) {
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        return Robolectric.buildActivity(StartActivity.class, launch).setup().get();
    }
}
