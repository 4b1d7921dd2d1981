package com.sec.android.app.torverel.sandbox;

import static org.junit.Assert.assertTrue;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.lang.reflect.Field;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;

/** The home's sandbox lists: the XML's lists are stored in the parental control database and read back from it. */
public class SandBoxDataControllerTest extends ProgramTest {

    @After
    public void closeDatabase() throws Exception {
        if (ParentalControlDatabase.instance != null) {
            ParentalControlDatabase.instance.reset();
        }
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
