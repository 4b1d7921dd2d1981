package com.sec.android.app.torverel.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import apps.ui.AppsItemView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.AppsActivity;
import com.sec.android.app.torverel.apps.ui.AppsItemViewTest;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivity;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinSetupActivity;
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinSetupActivityTest;
import com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.SetupWizardIntroActivity;
import com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.SetupWizardKeyguardActivity;
import com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.ValuePageActivity;
import app.icons.AppLabelResolver;
import app.torverel.util.UserProfileManager;
import app.usage3.AppListRepository;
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
import org.robolectric.shadows.ShadowEnvironment;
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

    /**
     * A fresh device set up as a parent does it: the launcher start, the wizard's Next buttons, the
     * PIN typed twice (once with a confirmation that differs). The wizard saves the first child, so
     * the start ends on that child's home (the kids apps' tiles read their default names), the next launcher start (the cached profile gone, as in a
     * new process) goes straight there, and the parent's dashboard shows that child.
     */
    @Test
    public void launcherStartOnAFreshDeviceWalksTheWizardToTheChildsHome() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        UserProfileManager.INSTANCE.reinitialize();
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .setLongVersionCode(1_200_000_000L);
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        Activity pin = wizardToThePin(start, false);
        TextView primary = pin.findViewById(R.id.pin_text_primary);
        PinSetupActivityTest.type(pin, "2580");
        DashboardActivityTest.waitFor(() -> primary.getText().toString().equals(pin.getString(R.string.pin_confirm_new_pin_primary)));
        PinSetupActivityTest.type(pin, "2581");
        DashboardActivityTest.waitFor(() -> primary.getText().toString().equals(pin.getString(R.string.pin_incorrect_pin)));
        assertEquals(pin.getString(R.string.pin_incorrect_pin), primary.getText().toString());
        PinSetupActivityTest.type(pin, "2580");
        DashboardActivityTest.waitFor(() -> shadowOf(pin).peekNextStartedActivity() != null);

        // The intro's icon box was left unticked: the wizard's end takes the launcher icon off.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, application.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(application, "com.sec.android.app.torverel.start.ui.LaunchActivity")));
        start = Robolectric.buildActivity(StartActivity.class, shadowOf(pin).getNextStartedActivity()).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(AppsActivity.class.getName(), next.getComponent().getClassName());
        int kidId = UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId();
        List<String> allowed = allowedApps(application, kidId);
        assertFalse(allowed.isEmpty());
        AppsActivity home = Robolectric.buildActivity(AppsActivity.class, next).setup().get();
        assertEquals(allowed, SetUpDevice.shownApps(home, allowed::equals));
        tilesReadTheDefaultNames(home, allowed);

        UserProfileManager.INSTANCE.reinitialize();
        start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        next = shadowOf(start).getNextStartedActivity();
        assertEquals(AppsActivity.class.getName(), next.getComponent().getClassName());
        // The home's first opening took the drawing app off the table (it does so above Android 13).
        List<String> stillAllowed = allowedApps(application, kidId);
        assertFalse(stillAllowed.isEmpty());
        home = Robolectric.buildActivity(AppsActivity.class, next).setup().get();
        assertEquals(stillAllowed, SetUpDevice.shownApps(home, stillAllowed::equals));
        tilesReadTheDefaultNames(home, stillAllowed);

        // The child has no name yet: the dashboard's profile card shows its guide and opens the
        // child's profile in the editor.
        shadowOf(application).grantPermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS");
        ShadowEnvironment.addExternalDir("emulated");
        DashboardActivity dashboard = DashboardActivityTest.open(DashboardActivity.class, IntentUtils.getIntentToLaunchParentalControl());
        View cards = dashboard.getDashboardFragment().requireView().findViewById(R.id.recyclerView);
        View[] guide = new View[1];
        DashboardActivityTest.waitFor(() -> {
            cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            cards.layout(0, 0, 1080, 20000);
            guide[0] = cards.findViewById(R.id.profile_guide);
            return guide[0] != null && guide[0].getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, guide[0].getVisibility());
        while (shadowOf(application).getNextStartedActivity() != null) {
            // Screens that the home and the dashboard opened on their own.
        }
        cards.findViewById(R.id.profile_container).performClick();
        Intent editor = shadowOf(application).getNextStartedActivity();
        assertEquals("com.sec.android.app.torverel.parentalcontrol.profile.ui.AddEditProfileActivity",
                editor.getComponent().getClassName());
        assertEquals(kidId, editor.getIntExtra("profile_id", -1));
        DashboardActivityTest.closeAll();
    }

    /** From the start on a fresh device, Next through the wizard's intro (its icon box ticked or not) and value page: the PIN step. */
    private static Activity wizardToThePin(StartActivity start, boolean tickIcon) {
        Activity intro = Robolectric.buildActivity(SetupWizardIntroActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        if (tickIcon) {
            intro.findViewById(R.id.setup_wizard_intro_app_icon).performClick();
        }
        intro.findViewById(R.id.setup_wizard_intro_next_button).performClick();
        Activity values = Robolectric.buildActivity(ValuePageActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        values.findViewById(R.id.value_page_next_button).performClick();
        Activity keyguard = Robolectric.buildActivity(SetupWizardKeyguardActivity.class, shadowOf(values).getNextStartedActivity()).setup().get();
        return Robolectric.buildActivity(PinSetupActivity.class, shadowOf(keyguard).getNextStartedActivity()).setup().get();
    }

    /** A fresh device walked through the wizard with the intro's icon box ticked: the launcher icon is on, and a toast says so. */
    @Test
    public void aFreshDeviceWalkedWithTheIconBoxTickedEndsWithTheLauncherIconOn() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        UserProfileManager.INSTANCE.reinitialize();
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .setLongVersionCode(1_200_000_000L);
        StartActivity start = launcherStart(application);
        Activity pin = wizardToThePin(start, true);
        TextView primary = pin.findViewById(R.id.pin_text_primary);
        PinSetupActivityTest.type(pin, "2580");
        DashboardActivityTest.waitFor(() -> primary.getText().toString().equals(pin.getString(R.string.pin_confirm_new_pin_primary)));
        PinSetupActivityTest.type(pin, "2580");
        DashboardActivityTest.waitFor(() -> shadowOf(pin).peekNextStartedActivity() != null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, application.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(application, "com.sec.android.app.torverel.start.ui.LaunchActivity")));
        assertEquals(application.getString(R.string.settings_app_icon_added_to_apps_screen, application.getString(R.string.app_name)),
                ShadowToast.getTextOfLatestToast());
    }

    /** The tiles of the kids apps (no label of their own on the device) read their default names. */
    private static void tilesReadTheDefaultNames(AppsActivity home, List<String> shown) {
        int named = 0;
        for (String app : shown) {
            Integer name = AppLabelResolver.Companion.getDefaultAppNames().get(app);
            AppsItemView tile = AppsItemViewTest.find(home.getWindow().getDecorView(), app);
            if (name != null && tile != null) {
                assertEquals(home.getString(name), tile.getTitleView().getText().toString());
                named++;
            }
        }
        assertTrue(named > 0);
    }

    /** The packages of the child's allowed apps, as the apps table holds them. */
    private static List<String> allowedApps(Application application, int kidId) {
        List<String> allowed = new ArrayList<>();
        for (AppInfo2 app : new AppListRepository(application).getApps(kidId)) {
            allowed.add(app.getPackageName());
        }
        return allowed;
    }
}
