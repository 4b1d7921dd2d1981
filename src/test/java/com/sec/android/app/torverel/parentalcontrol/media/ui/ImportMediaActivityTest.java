package com.sec.android.app.torverel.parentalcontrol.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.media2.AppBarOffsetListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Picking single photos and videos, as the album import opens it: the picker opens with its album pane. */
public class ImportMediaActivityTest extends ProgramTest {

    @Test
    public void opensTheMediaPickerWithItsAlbumPane() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");

        Intent intent = new Intent().setClassName(context, ImportMediaActivity.class.getName());
        ImportMediaActivity activity = Robolectric.buildActivity(ImportMediaActivity.class, intent).setup().get();
        KidOnDevice.settle();

        List<String> shown = KidOnDevice.textsShown(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.select_items)));
        // The collapsing bar leaves room between its title margins to draw that title.
        CollapsingToolbarLayout bar = activity.findViewById(R.id.collapsing_toolbar);
        assertTrue(bar.getHeight() - bar.getExpandedTitleMarginTop() - bar.getExpandedTitleMarginBottom() > bar.getExpandedTitleTextSize());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.leftPane) != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentPane) != null);
    }

    /** A resized window sets the media grid up again, with one app bar listener still. */
    @Test
    public void aConfigurationChangeKeepsOneAppBarListener() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");
        Intent intent = new Intent().setClassName(context, ImportMediaActivity.class.getName());
        ImportMediaActivity activity = Robolectric.buildActivity(ImportMediaActivity.class, intent).setup().get();
        KidOnDevice.settle();

        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        activity.onConfigurationChanged(activity.getResources().getConfiguration());

        Field field = AppBarLayout.class.getDeclaredField("listeners");
        field.setAccessible(true);
        int grids = 0;
        for (Object listener : (List<?>) field.get(activity.findViewById(R.id.app_bar))) {
            if (listener instanceof AppBarOffsetListener) grids++;
        }
        assertEquals(1, grids);
    }
}
