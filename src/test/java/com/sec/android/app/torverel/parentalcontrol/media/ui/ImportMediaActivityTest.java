package com.sec.android.app.torverel.parentalcontrol.media.ui;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;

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
}
