package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.data.parentalcontrol.AppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Reordering the kid's apps, as the app list opens it: the kid's apps stand on the page. */
public class ReorderAppActivityTest extends ProgramTest {

    @Test
    public void showsTheKidsAppsOnTheirPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");
        KidOnDevice.installApp(context, "com.example.paint", "Paint");
        KidOnDevice.installApp(context, "com.example.books", "Books");
        AppsRoomLocalSource apps = new AppsRoomLocalSource(ParentalControlDatabase.getInstance(context).getAppsDao());
        apps.insertApp(new AppModel(1, "com.example.paint", "com.example.paint/com.example.paint.Main", 0, 0, 0));
        apps.insertApp(new AppModel(1, "com.example.books", "com.example.books/com.example.books.Main", 0, 1, 0));

        Intent intent = new Intent().setClassName(context, ReorderAppActivity.class.getName());
        ReorderAppActivity activity = Robolectric.buildActivity(ReorderAppActivity.class, intent).setup().get();
        KidOnDevice.settle();

        List<String> shown = KidOnDevice.textsShown(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Paint"));
        assertTrue(shown.toString(), shown.contains("Books"));
    }

    @Test
    public void turnsAroundWhileTheKidHasNoApps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");

        Intent intent = new Intent().setClassName(context, ReorderAppActivity.class.getName());
        ActivityController<ReorderAppActivity> screen = Robolectric.buildActivity(ReorderAppActivity.class, intent).setup();
        KidOnDevice.settle();
        // The device is turned: the screen saves its state and comes back.
        screen.recreate();
        KidOnDevice.settle();

        assertFalse(screen.get().isFinishing());
    }
}
