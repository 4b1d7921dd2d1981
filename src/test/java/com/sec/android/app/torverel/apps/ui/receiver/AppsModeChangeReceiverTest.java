package com.sec.android.app.torverel.apps.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.kidsmode.util.KidsModeUtils;
import apps.ui.TorveRelViewModel;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.apps.ui.AppsActivity;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import prefs.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppsModeChangeReceiverTest extends ProgramTest {


    /** Kids mode ends to open an app: the running home tears kids mode down and opens the app. */
    @Test
    public void endOfKidsModeTearsDownAndOpensTheApp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SetUpDevice.withAChild(application);
        AppsActivity home = Robolectric.buildActivity(AppsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        SetUpDevice.shownApps(home, shown -> !shown.isEmpty());
        TorveRelViewModel viewModel = home.appsFragment.getViewModel();
        assertTrue(PreferenceStore.getBoolean(application, "kids_home_mode"));
        shadowOf(application).clearNextStartedActivities();
        Intent startApp = new Intent().setComponent(new ComponentName("org.example.paint", "org.example.paint.MainActivity"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The screens that end kids mode hold the permission that the home asks of them.
        shadowOf(application).grantPermissions("com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION");
        KidsModeUtils.sendFinishAndStartAppBroadcast(application, startApp);
        shadowOf(viewModel.badgeManager.handlerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PreferenceStore.getBoolean(application, "kids_home_mode"));
        assertEquals(Integer.valueOf(8), viewModel.stateLiveData.getValue());
        assertEquals(startApp.getComponent(), shadowOf(application).getNextStartedActivity().getComponent());
    }
}
