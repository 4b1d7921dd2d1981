package com.sec.android.app.torverel.parentalcontrol.appinsleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.icons.AppLabelResolver;
import app.torverel.util.UserProfileManager;
import app.viewmodel.AppInSleepSettingFragment;
import app.viewmodel.AppListAdapter;
import app.viewmodel.SelectAppInSleepFragment;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import com.sec.android.app.torverel.playtime.ui.BadgeAppView;
import com.sec.android.app.torverel.playtime.ui.SleepScreenActivity;
import garririo.domain.model.UserProfile;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class AppInSleepSettingActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    @Test
    public void settingsShowTheKidsAppsAllowedInSleep() {
        Application context = RuntimeEnvironment.getApplication();
        UserProfile kid = DashboardActivityTest.currentKid();
        // The left app was chosen and then uninstalled; the right one is off.
        kid.setVerified(true);
        kid.setEmail("com.example.uninstalled");
        UserProfileManager.dbHolder.upsertUser(kid);
        UserProfileManager.INSTANCE.setCurrentUserInfo(kid, false);

        AppInSleepSettingActivity activity = DashboardActivityTest.open(AppInSleepSettingActivity.class, new Intent(context, AppInSleepSettingActivity.class));
        AppInSleepSettingFragment settings = (AppInSleepSettingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        String uninstalled = context.getString(R.string.app_in_sleep_app_uninstalled);
        DashboardActivityTest.waitFor(() -> uninstalled.contentEquals(settings.getBinding().summaryText.getText()));

        assertEquals(uninstalled, settings.getBinding().summaryText.getText().toString());
        assertEquals(context.getString(R.string.header_button_off), settings.getBinding().footerText.getText().toString());
    }

    @Test
    public void theAppChosenInTheSettingsIsOnAndOpensFromTheSleepScreen() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions("com.samsung.torverel.PARENTALCONTROL_PERMISSION",
                "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION");
        // A profile added as the profile screen adds one, with the apps that it starts with.
        SetUpDevice.withAChild(context);
        int kidId = UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId();
        ActivityController<AppInSleepSettingActivity> screen = Robolectric.buildActivity(AppInSleepSettingActivity.class,
                new Intent(context, AppInSleepSettingActivity.class)).setup();
        try {
            AppInSleepSettingFragment settings = (AppInSleepSettingFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            DashboardActivityTest.waitFor(() -> settings.getBinding().contentLayout.hasOnClickListeners());

            // The parent turns the apps in sleep on, which the kid's row keeps.
            settings.getBinding().switchBar.performClick();
            DashboardActivityTest.waitFor(() -> appsInSleep(kidId) == 1);
            assertEquals(1, appsInSleep(kidId));

            // The left app's row opens the choice over the setting screen: the parent turns the
            // left app on and picks the kid's last app.
            settings.getBinding().contentLayout.performClick();
            Intent choose = shadowOf(screen.get()).getNextStartedActivity();
            screen.pause().stop();
            SelectAppInSleepActivity select = DashboardActivityTest.open(SelectAppInSleepActivity.class, choose);
            SelectAppInSleepFragment list = (SelectAppInSleepFragment) select.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            list.getBinding().switchBar.performClick();
            RecyclerView apps = list.getBinding().recyclerView;
            DashboardActivityTest.waitFor(() -> {
                apps.measure(0, 0);
                apps.layout(0, 0, 1080, 2000);
                return apps.findViewHolderForAdapterPosition(0) != null;
            });
            int last = apps.getAdapter().getItemCount() - 1;
            String app = ((AppListAdapter) apps.getAdapter()).getCurrentList().get(last).getPackageName();
            // The device has that app.
            KidOnDevice.installApp(context, app, "Village");
            apps.findViewHolderForAdapterPosition(last).itemView.performClick();
            DashboardActivityTest.waitFor(select::isFinishing);

            // Back on the setting screen, the left app is on.
            screen.restart().resume();
            String label = AppLabelResolver.getAppTitleLoader().getAppLabel(app, true);
            DashboardActivityTest.waitFor(() -> label.contentEquals(settings.getBinding().summaryText.getText()));
            assertEquals(label, settings.getBinding().summaryText.getText().toString());

            // Time is up: the sleep screen offers the app, and a tap opens it.
            SleepScreenActivity sleep = DashboardActivityTest.open(SleepScreenActivity.class,
                    new Intent("com.sec.kidsplat.parentalcontrol.intent.action.SHOW_SLEEPSCREEN").setPackage(context.getPackageName()));
            BadgeAppView left = sleep.findViewById(R.id.left_badge_app_view);
            DashboardActivityTest.waitFor(() -> left.getVisibility() == View.VISIBLE);
            left.performClick();
            Intent opened = shadowOf(sleep).getNextStartedActivity();
            assertEquals(app, opened == null ? null : opened.getComponent() != null ? opened.getComponent().getPackageName() : opened.getPackage());
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /**
     * On a phone's screen the parent taps the left and then the right app's row, and in the picker
     * that each opens taps an app: the sleep screen offers both apps.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void theTwoAppsChosenByTouchShowOnTheSleepScreen() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions("com.samsung.torverel.PARENTALCONTROL_PERMISSION",
                "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION");
        SetUpDevice.withAChild(context);
        ActivityController<AppInSleepSettingActivity> screen = Robolectric.buildActivity(AppInSleepSettingActivity.class,
                new Intent(context, AppInSleepSettingActivity.class)).setup();
        try {
            AppInSleepSettingFragment settings = (AppInSleepSettingFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            DashboardActivityTest.waitFor(() -> settings.getBinding().contentLayout.hasOnClickListeners());
            settings.getBinding().switchBar.performClick();

            String[] chosen = new String[2];
            View[] rows = {settings.getBinding().contentLayout, settings.getBinding().footerLayout};
            for (int row = 0; row < 2; row++) {
                View tapped = rows[row];
                // The rows take taps once the screen shows the switch on.
                DashboardActivityTest.waitFor(tapped::isClickable);
                SetUpDevice.tap(screen.get(), tapped);
                Intent choose = shadowOf(screen.get()).getNextStartedActivity();
                assertNotNull(choose);
                screen.pause().stop();
                SelectAppInSleepActivity select = DashboardActivityTest.open(SelectAppInSleepActivity.class, choose);
                SelectAppInSleepFragment list = (SelectAppInSleepFragment) select.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
                list.getBinding().switchBar.performClick();
                RecyclerView apps = list.getBinding().recyclerView;
                DashboardActivityTest.waitFor(() -> apps.findViewHolderForAdapterPosition(0) != null);
                // Each row takes another of the kid's apps, which the device has.
                int position = apps.getAdapter().getItemCount() - 1 - row;
                chosen[row] = ((AppListAdapter) apps.getAdapter()).getCurrentList().get(position).getPackageName();
                KidOnDevice.installApp(context, chosen[row], row == 0 ? "Village" : "Canvas");
                SetUpDevice.tap(select, apps.findViewHolderForAdapterPosition(position).itemView);
                DashboardActivityTest.waitFor(select::isFinishing);
                screen.restart().resume();
                String label = AppLabelResolver.getAppTitleLoader().getAppLabel(chosen[row], true);
                TextView summary = row == 0 ? settings.getBinding().summaryText : settings.getBinding().footerText;
                DashboardActivityTest.waitFor(() -> label.contentEquals(summary.getText()));
                assertEquals(label, summary.getText().toString());
            }

            SleepScreenActivity sleep = DashboardActivityTest.open(SleepScreenActivity.class,
                    new Intent("com.sec.kidsplat.parentalcontrol.intent.action.SHOW_SLEEPSCREEN").setPackage(context.getPackageName()));
            BadgeAppView left = sleep.findViewById(R.id.left_badge_app_view);
            BadgeAppView right = sleep.findViewById(R.id.right_badge_app_view);
            DashboardActivityTest.waitFor(() -> left.getVisibility() == View.VISIBLE && right.getVisibility() == View.VISIBLE);
            assertEquals(AppLabelResolver.getAppTitleLoader().getAppLabel(chosen[0], true), left.getAppName());
            assertEquals(AppLabelResolver.getAppTitleLoader().getAppLabel(chosen[1], true), right.getAppName());
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /** The kid's row's use_app_in_sleep. */
    private static int appsInSleep(int kidId) {
        try (Cursor row = ParentalControlDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).query(
                "SELECT use_app_in_sleep FROM users WHERE _id = ?", new Object[]{kidId})) {
            return row.moveToFirst() ? row.getInt(0) : -1;
        }
    }
}
