package com.sec.android.app.torverel;

import app.lottie.log.LottieLogHolder;
import app.prefs.DeviceInfo;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.android.app.torverel.data.creation.database.CreationDatabase;
import com.sec.android.app.torverel.data.custom.database.CustomDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.data.sideload.database.SideLoadDatabase;
import com.sec.android.app.torverel.sound.SoundManager;

import java.lang.reflect.Field;

import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

/**
 * Tests that run with the program's own Application, as the manifest names it. Robolectric starts
 * it afresh for each test in one process, while the Application starts its container once per
 * process, and the databases and device facts stay in static fields; each test lets go of the
 * container, the sound manager, the device facts, the databases, the crash handler and the
 * view models' factory (which keeps the first Application) that it made, so that the next test
 * starts on its own files.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ProgramTest {

    @After
    public void letGoOfTheContainer() throws Exception {
        GlobalContext.INSTANCE.stopKoin();
        LottieLogHolder.logger = null;
        Field sound = SoundManager.class.getDeclaredField("INSTANCE");
        sound.setAccessible(true);
        sound.set(null, null);
        DeviceInfo.instance = null;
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
