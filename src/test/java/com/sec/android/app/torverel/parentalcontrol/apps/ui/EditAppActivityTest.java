package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.birthdaynotification.util.CommonDataUtils;
import com.sec.android.app.torverel.data.parentalcontrol.AppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.playtime.state.State;
import com.sec.android.app.torverel.playtime.state.StateManager;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Editing the kid's home, as the dashboard opens it: the kid's apps stand on the page. */
public class EditAppActivityTest extends ProgramTest {

    @After
    public void parentalControlEnded() {
        // The screen puts the process-wide state in parental control; the next test starts ready.
        StateManager.getInstance().setState(State.READY);
        CommonDataUtils.setParentalRunning(false);
    }

    @Test
    public void showsTheKidsAppsOnTheirPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");
        KidOnDevice.installApp(context, "com.example.paint", "Paint");
        KidOnDevice.installApp(context, "com.example.books", "Books");
        AppsRoomLocalSource apps = new AppsRoomLocalSource(ParentalControlDatabase.getInstance(context).getAppsDao());
        apps.insertApp(new AppModel(1, "com.example.paint", "com.example.paint/com.example.paint.Main", 0, 0, 0));
        apps.insertApp(new AppModel(1, "com.example.books", "com.example.books/com.example.books.Main", 0, 1, 0));

        Intent intent = com.sec.android.app.torverel.common.utils.IntentUtils.getIntentToEditApps();
        EditAppActivity activity = Robolectric.buildActivity(EditAppActivity.class, intent).setup().get();
        KidOnDevice.settle();

        List<String> shown = KidOnDevice.textsShown(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Paint"));
        assertTrue(shown.toString(), shown.contains("Books"));
    }

    /** While the parent edits the apps, parental control runs: a new day starts no birthday check. */
    @Test
    public void theBirthdayCheckWaitsWhileTheParentEditsApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StateManager.getInstance().setState(State.READY);
        Robolectric.buildActivity(EditAppActivity.class,
                com.sec.android.app.torverel.common.utils.IntentUtils.getIntentToEditApps()).setup();
        KidOnDevice.settle();
        while (shadowOf(app).getNextStartedService() != null) { }

        app.sendBroadcast(new Intent("com.sec.android.app.torverel.birthdaynotification.action.internal.DATE_TIME_CHANGED"));
        KidOnDevice.settle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
