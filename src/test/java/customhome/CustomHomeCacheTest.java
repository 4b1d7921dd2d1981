package customhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.icons.AppIconLoader;
import app.torverel.media.CheckerCallbacks;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.data.custom.CustomHomeAppsRepository;
import com.sec.android.app.torverel.data.custom.CustomHomeAppsRoomLocalSource;
import com.sec.android.app.torverel.data.custom.database.CustomDatabase;
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** TorveRel's cache of the custom home apps, reloaded after the custom data changed them. */
public class CustomHomeCacheTest extends DatabaseTest {

    @Test
    public void theIconOfAnAppRemovedWithTheWholeListIsForgotten() {
        // The cache's repository is made once per process, over the database open then: it is made
        // again over this test's database, as TorveRel's start makes it.
        CustomHomeCache.Companion.getRepository().setTarget(new CheckerCallbacks(11).getTarget());
        // The store that the custom data setter writes the custom home apps to.
        CustomHomeAppsRepository store = new CustomHomeAppsRepository(new CustomHomeAppsRoomLocalSource(
                CustomDatabase.getInstance(RuntimeEnvironment.getApplication()).getCustomHomeAppsDao()));
        store.insertAppList(Collections.singletonList(new CustomHomeAppModel(
                "add", "applist", "com.example.kids.game", "com.example.kids.game.Main", 0, "nonStub", "Game", "game_icon", "true")));
        CustomHomeCache.Companion.getInstance().loadAllCustomData();
        assertEquals("game_icon", AppIconLoader.Companion.getIconFileNames().get("com.example.kids.game"));

        store.deleteAllAppList();
        CustomHomeCache.Companion.getInstance().loadAllCustomData();

        assertNull(AppIconLoader.Companion.getIconFileNames().get("com.example.kids.game"));
    }
}
