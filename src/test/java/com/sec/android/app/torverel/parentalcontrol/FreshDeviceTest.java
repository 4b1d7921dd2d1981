package com.sec.android.app.torverel.parentalcontrol;

import android.content.Context;

import app.prefs.DeviceInfo;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.garririo.device.concrete.AndroidDevice;

import java.lang.reflect.Field;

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
}
