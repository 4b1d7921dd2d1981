package com.sec.android.app.torverel.sandbox;

import static org.junit.Assert.assertTrue;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.lang.reflect.Field;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import app.prefs.DeviceInfo;
import org.junit.Test;

/** The home's sandbox lists: the XML's lists are stored in the parental control database and read back from it. */
public class SandBoxDataControllerTest extends ProgramTest {

    // Each start makes a new Application, while the device facts are set up once per process:
    // they are pointed at this start's Application, whose files the program works on.
    @Before
    public void useThisStartsDeviceFacts() throws Exception {
        DeviceInfo.instance = null;
        com.bumptech.glide.d.setUp(RuntimeEnvironment.getApplication());
        forgetDevice();
        AndroidDevice.initInstance(RuntimeEnvironment.getApplication());
    }

    private static void forgetDevice() throws Exception {
        Field device = AndroidDevice.class.getDeclaredField("sInstance");
        device.setAccessible(true);
        device.set(null, null);
    }

    @Test
    public void theListsStoredOnAnXmlUpdateAreReadBackFromTheDatabase() {
        // No version stored yet: the XML's lists are loaded and written to the database.
        new SandBoxDataController(-1).load();

        // The same version stored: the lists come from the database alone.
        SandBoxDataController controller = new SandBoxDataController(1);
        controller.load();

        List<String> names = controller.getData().getNativeData().stream()
                .map(SandBoxInfo::getName).collect(Collectors.toList());
        assertTrue(names.toString(), names.contains("com.android.vending"));
        assertTrue(names.toString(), names.contains("com.android.settings/com.android.settings.Settings"));
    }
}
