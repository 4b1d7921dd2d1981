package com.sec.android.app.torverel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.device.CustomSourceProvider;
import app.lottie.log.LottieLogHolder;
import app.prefs.DeviceInfo;
import app.screen.KidsModeManager;
import app.screen.KidsModeState;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.android.app.torverel.birthdaynotification.util.CommonDataUtils;
import com.sec.android.app.torverel.data.creation.database.CreationDatabase;
import com.sec.android.app.torverel.data.custom.database.CustomDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.data.sideload.database.SideLoadDatabase;
import com.sec.android.app.torverel.sound.SoundManager;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.android.app.torverel.util.SystemUtil;
import feature.FeatureChecker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests that run with the program's own Application, as the manifest names it. Robolectric starts
 * it afresh for each test in one process, while the Application starts its container once per
 * process, and the databases and device facts stay in static fields; each test lets go of the
 * container (and the custom data source made from it), the sound manager, the older theme, the
 * device facts and size, the databases, the crash handler and the view models' factory (which
 * keeps the first Application) that it made, so that the next test starts on its own files; the
 * feature switch that the start turns on is off again, as on a fresh device. The preferences helper,
 * made once per process, is pointed at this test's Application. The kids mode state starts at READY
 * again (and parental control counts as ended for the birthday notices), and the view models of the
 * screens that a test opened (which stay open, and collect the current profile) are cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ProgramTest {
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void keepTheScreens() throws Exception {
        Field preferencesContext = PreferencesHelper.class.getDeclaredField("mContext");
        preferencesContext.setAccessible(true);
        preferencesContext.set(PreferencesHelper.getInstance(), RuntimeEnvironment.getApplication());
        KidsModeManager.INSTANCE.setCurrentState(KidsModeManager.INSTANCE.createState(KidsModeState.READY));
        new FeatureChecker(22).setEnabled(false);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { screens.add(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    @After
    public void letGoOfTheContainer() throws Exception {
        for (Activity screen : screens) {
            if (screen instanceof ViewModelStoreOwner) ((ViewModelStoreOwner) screen).getViewModelStore().clear();
        }
        KidsModeManager.INSTANCE.setCurrentState(KidsModeManager.INSTANCE.createState(KidsModeState.READY));
        CommonDataUtils.setParentalRunning(false);
        GlobalContext.INSTANCE.stopKoin();
        CustomSourceProvider.INSTANCE.getCachedSource().set(null);
        LottieLogHolder.logger = null;
        Field sound = SoundManager.class.getDeclaredField("INSTANCE");
        sound.setAccessible(true);
        sound.set(null, null);
        DeviceInfo.instance = null;
        Field width = SystemUtil.class.getDeclaredField("sDeviceWidth");
        width.setAccessible(true);
        width.set(null, 0);
        SystemUtil.sDeviceHeight = 0;
        Field theme = ThemeManager.class.getDeclaredField("sInstance");
        theme.setAccessible(true);
        theme.set(null, null);
        Field device = AndroidDevice.class.getDeclaredField("sInstance");
        device.setAccessible(true);
        device.set(null, null);
        Thread.setDefaultUncaughtExceptionHandler(null);
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        if (ParentalControlDatabase.instance != null) ParentalControlDatabase.instance.reset();
        if (SideLoadDatabase.Companion.getInstance() != null) SideLoadDatabase.Companion.getInstance().reset();
        if (CreationDatabase.Companion.getINSTANCE() != null) CreationDatabase.Companion.getINSTANCE().reset();
        CustomDatabase custom = CustomDatabase.Companion.getINSTANCE();
        if (custom != null) {
            custom.close();
            CustomDatabase.Companion.setINSTANCE(null);
        }
    }
}
