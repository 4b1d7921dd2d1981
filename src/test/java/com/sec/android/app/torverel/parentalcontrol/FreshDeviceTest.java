package com.sec.android.app.torverel.parentalcontrol;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.prefs.DeviceInfo;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.garririo.device.concrete.AndroidDevice;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * The device facts keep the first Application's context for the whole process; Robolectric starts
 * a fresh Application for each test, so each test hands them its own before it runs.
 */
public abstract class FreshDeviceTest extends ProgramTest {

    @Before
    public void deviceOfThisApplication() throws Exception {
        Context application = RuntimeEnvironment.getApplication();
        DeviceInfo.instance = new DeviceInfo(application);
        Field device = AndroidDevice.class.getDeclaredField("sInstance");
        device.setAccessible(true);
        device.set(null, null);
        AndroidDevice.initInstance(application);
    }

    /** Work that the program does off the main thread answers through the main looper. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
