package com.sec.android.app.torverel.parentalcontrol.appinsleep;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import app.torverel.util.UserProfileManager;
import app.viewmodel.AppInSleepSettingFragment;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import garririo.domain.model.UserProfile;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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
}
