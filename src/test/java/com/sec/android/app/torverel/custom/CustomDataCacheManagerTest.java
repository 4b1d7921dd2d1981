package com.sec.android.app.torverel.custom;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.data.custom.CustomHomeAppsRepository;
import com.sec.android.app.torverel.data.custom.CustomHomeAppsRoomLocalSource;
import com.sec.android.app.torverel.data.custom.database.CustomDatabase;
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;

import java.lang.reflect.Constructor;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The cache of TorveRel's custom home apps, reloaded after the custom data setter changed them. */
public class CustomDataCacheManagerTest extends DatabaseTest {

    @Test
    public void anAppRemovedWithTheWholeListIsNoLongerAnAddedApp() throws Exception {
        // The store that the custom data setter writes the custom home apps to.
        CustomHomeAppsRepository store = new CustomHomeAppsRepository(new CustomHomeAppsRoomLocalSource(
                CustomDatabase.getInstance(RuntimeEnvironment.getApplication()).getCustomHomeAppsDao()));
        store.insertAppList(Collections.singletonList(new CustomHomeAppModel(
                "add", "applist", "com.example.kids.game", "com.example.kids.game.Main", 0, "nonStub", "Game", null, "true")));
        // The cache is made once per process, from this start's database.
        Constructor<CustomDataCacheManager> start = CustomDataCacheManager.class.getDeclaredConstructor();
        start.setAccessible(true);
        CustomDataCacheManager cache = start.newInstance();
        assertNotNull(cache.getAddedCustomHomeAppModel("com.example.kids.game"));

        store.deleteAllAppList();
        cache.loadAllCustomData();

        assertNull(cache.getAddedCustomHomeAppModel("com.example.kids.game"));
    }
}
