package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Adding apps, as the home editor opens it: the device's launchable apps are offered, less the
 * ones that the kid already has.
 */
public class ImportAppActivityTest extends ProgramTest {

    @Test
    public void offersTheInstalledAppsThatTheKidDoesNotHaveYet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");
        KidOnDevice.installApp(context, "com.example.paint", "Paint");
        KidOnDevice.installApp(context, "com.example.books", "Books");
        ArrayList<AppModel> allowed = new ArrayList<>();
        allowed.add(new AppModel(1, "com.example.paint", "com.example.paint/com.example.paint.Main", 0, 0, 0));

        Intent intent = new Intent().setClassName(context, ImportAppActivity.class.getName())
                .putExtra("allowed_apps", allowed);
        ImportAppActivity activity = Robolectric.buildActivity(ImportAppActivity.class, intent).setup().get();
        KidOnDevice.settle();

        List<String> shown = KidOnDevice.textsShown(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Books"));
        assertTrue(shown.toString(), !shown.contains("Paint"));
    }
}
