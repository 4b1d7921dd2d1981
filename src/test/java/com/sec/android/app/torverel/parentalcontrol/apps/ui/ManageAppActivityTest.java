package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.data.parentalcontrol.AppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.playtime.receiver.PlayTimeReceiverTest;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The parent's list of the kid's allowed apps: the rows of the active kid are listed by name, and
 * adding apps from it offers only the others.
 */
public class ManageAppActivityTest extends ProgramTest {

    @Test
    public void listsTheAppsOfTheChildChosenInTheProfileChooser() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        PlayTimeReceiverTest.freshPlayTimer();
        int mia = SetUpDevice.withTwoChildrenChoosing(context, "Mia");
        int ben = mia + 1;
        KidOnDevice.installApp(context, "com.example.paint", "Paint");
        KidOnDevice.installApp(context, "com.example.books", "Books");
        AppsRoomLocalSource apps = new AppsRoomLocalSource(ParentalControlDatabase.getInstance(context).getAppsDao());
        apps.insertApp(new AppModel(mia, "com.example.paint", "com.example.paint/com.example.paint.Main", 0, 0, 0));
        apps.insertApp(new AppModel(ben, "com.example.books", "com.example.books/com.example.books.Main", 0, 0, 0));

        Intent intent = new Intent().setClassName(context, ManageAppActivity.class.getName());
        ManageAppActivity activity = Robolectric.buildActivity(ManageAppActivity.class, intent).setup().get();
        KidOnDevice.settle();

        List<String> shown = KidOnDevice.textsShown(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Paint"));
        assertTrue(shown.toString(), !shown.contains("Books"));
    }

    @Test
    public void addOffersOnlyTheAppsThatTheKidDoesNotHave() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");
        KidOnDevice.installApp(context, "com.example.paint", "Paint");
        KidOnDevice.installApp(context, "com.example.books", "Books");
        new AppsRoomLocalSource(ParentalControlDatabase.getInstance(context).getAppsDao())
                .insertApp(new AppModel(1, "com.example.paint", "com.example.paint/com.example.paint.Main", 0, 0, 0));
        Intent intent = new Intent().setClassName(context, ManageAppActivity.class.getName());
        ManageAppActivity list = Robolectric.buildActivity(ManageAppActivity.class, intent).setup().get();
        KidOnDevice.settle();

        shadowOf(list).clickMenuItem(R.id.action_add);
        Intent add = shadowOf(list).getNextStartedActivity();
        ImportAppActivity importer = Robolectric.buildActivity(ImportAppActivity.class, add).setup().get();
        KidOnDevice.settle();

        List<String> shown = KidOnDevice.textsShown(importer.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Books"));
        assertTrue(shown.toString(), !shown.contains("Paint"));
    }
}
