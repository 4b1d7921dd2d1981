package com.sec.android.app.torverel.data.parentalcontrol.sandbox;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.bumptech.glide.d;
import com.sec.android.app.torverel.data.custom.database.CustomDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.sandbox.source.CustomSandBoxRoomLocalSource;
import com.sec.garririo.domain.dto.sandbox.CustomSandBoxInfo;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The custom sandbox rows of the custom database, as the custom data setter and the home's sandbox use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SandBoxRepositoryTest {

    private final SandBoxRepository repository = new SandBoxRepository(null,
            new CustomSandBoxRoomLocalSource(CustomDatabase.getInstance(RuntimeEnvironment.getApplication()).getCustomSandBoxDao()));

    @After
    public void closeDatabase() {
        CustomDatabase.Companion.getINSTANCE().close();
        CustomDatabase.Companion.setINSTANCE(null);
    }

    private List<String> customNames() {
        return repository.getCustomSandBox().stream().map(SandBoxInfo::getName).sorted().collect(Collectors.toList());
    }

    @Test
    public void theStoredCustomRowsAreReadBack() {
        long inserted = repository.insert(Arrays.asList(new CustomSandBoxInfo("com.example.blocked", 8), new CustomSandBoxInfo("com.example.installed", 32)));

        assertEquals(2, inserted);
        assertEquals(Arrays.asList("com.example.blocked", "com.example.installed"), customNames());
    }

    @Test
    public void clearingForAnUpdateKeepsTheInstalledPackages() {
        repository.insert(Arrays.asList(new CustomSandBoxInfo("com.example.blocked", 8), new CustomSandBoxInfo("com.example.installed", 32)));

        repository.deleteCustomExceptType(32);

        assertEquals(Arrays.asList("com.example.installed"), customNames());
    }

    @Test
    public void theCustomRowsOfAnOlderFileAreReadBackByTheirNames() {
        Application app = RuntimeEnvironment.getApplication();
        closeDatabase();
        app.deleteDatabase("custom.db");
        // A file as version 2 left it: the custom sandbox rows stood in custom_sandbox.
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("custom.db"), null)) {
            old.execSQL("CREATE TABLE apps (_id INTEGER NOT NULL PRIMARY KEY, kid_id INTEGER NOT NULL, package_name TEXT NOT NULL, component_name TEXT, cell INTEGER NOT NULL, app_title TEXT, icon_name TEXT, removable TEXT)");
            old.execSQL("CREATE TABLE custom_home_apps (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `action` TEXT NOT NULL, dest TEXT, package_name TEXT, component_name TEXT, `order` INTEGER NOT NULL, type TEXT, title TEXT, icon TEXT, removable TEXT)");
            old.execSQL("CREATE TABLE custom_sandbox (name TEXT NOT NULL PRIMARY KEY, type INTEGER NOT NULL)");
            old.execSQL("INSERT INTO custom_sandbox VALUES ('com.example.blocked', 8)");
            old.setVersion(2);
        }
        d.setUp(app);

        SandBoxRepository upgraded = new SandBoxRepository(null,
                new CustomSandBoxRoomLocalSource(CustomDatabase.getInstance(app).getCustomSandBoxDao()));

        assertEquals(Arrays.asList("com.example.blocked"),
                upgraded.getCustomSandBox().stream().map(SandBoxInfo::getName).collect(Collectors.toList()));
    }
}
