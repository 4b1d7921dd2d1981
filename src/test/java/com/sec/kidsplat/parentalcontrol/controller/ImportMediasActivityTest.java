package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;

import android.app.ActionBar;
import android.content.Intent;

import com.sec.android.app.torverel.ProgramTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older album import screen, as the album grid opens it for one album. */
public class ImportMediasActivityTest extends ProgramTest {

    @Test
    public void anAlbumOpensTheImportScreenWithItsOwnBarInPlaceOfTheBackArrow() {
        Intent album = new Intent(RuntimeEnvironment.getApplication(), ImportMediasActivity.class)
                .putExtra(MediaAlbumsActivity.KEY_BUNDLE_PATH, "/sdcard/DCIM/Camera");

        ImportMediasActivity screen = Robolectric.buildActivity(ImportMediasActivity.class, album).setup().get();

        int shown = screen.getActionBar().getDisplayOptions();
        assertEquals(ActionBar.DISPLAY_SHOW_CUSTOM, shown & (ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP));
    }
}
