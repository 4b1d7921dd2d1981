package com.sec.android.app.torverel.common.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.R;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The custom theme of TorveRel as its resource manager reads it: a theme pack is the "custom" folder
 * in the data folder with its values in the "B2BCustom" preferences, seen when the manager is made
 * at the start of a process.
 */
public class CustomResourceManagerTest extends DatabaseTest {

    @Before
    @After
    public void forgetTheManager() throws Exception {
        // The manager is made once per process; each test starts as a new process does.
        Field manager = CustomResourceManager.class.getDeclaredField("sInstance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    private static void addThemePack(Application app) {
        assertTrue(new File(app.getApplicationInfo().dataDir, "custom").mkdirs());
    }

    @Test
    public void anOpaqueWhiteThemeColorIsUsed() {
        Application app = RuntimeEnvironment.getApplication();
        addThemePack(app);
        app.getSharedPreferences("B2BCustom", Context.MODE_PRIVATE).edit()
                .putString("apps_title_color", "#FFFFFFFF").commit();

        assertEquals(Color.WHITE, CustomResourceManager.getInstance().getColor(app, R.color.apps_title_color));
    }

    @Test
    public void aThemePackThatArrivesAfterTheDefaultImageGetsItsImageApplied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CustomResourceManager.getInstance().setStartupImageIfNeeded(app);

        // The theme pack comes, and the next start applies its image, recording the dark mode
        // that the image was made for.
        addThemePack(app);
        forgetTheManager();
        CustomResourceManager.getInstance().setStartupImageIfNeeded(app);

        assertTrue(app.getSharedPreferences("Theme", Context.MODE_PRIVATE).contains("dark_mode"));
    }
}
