package com.sec.android.kidsproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The device settings' search indexes the kids settings through the settings search provider. */
public class SettingsSearchProviderTest extends DatabaseTest {
    private static final String AUTHORITY = "content://com.sec.android.kidsproviders.settingssearch/settings/";

    private static List<String> column(Cursor cursor, int index) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(index));
        }
        cursor.close();
        return values;
    }

    @Test
    public void theSettingsAreIndexedWithTheirActions() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Cursor raw = resolver.query(Uri.parse(AUTHORITY + "indexables_raw"), null, null, null, null);
        assertTrue(raw.moveToFirst());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.kids_settings), raw.getString(1));
        assertEquals("top_level_kids_settings_main_screen", raw.getString(12));
        raw.moveToPosition(-1);
        List<String> keys = column(raw, 12);
        assertTrue(keys.containsAll(List.of("change_pin", "lock_type", "storage_location", "reset", "app_icon", "about_kids_home")));
    }

    @Test
    public void beforeSetupIsDoneNothingIsSearchable() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The stored setup row says the device is not provisioned yet.
        List<String> hidden = column(resolver.query(Uri.parse(AUTHORITY + "non_indexables_key"), null, null, null, null), 0);
        assertTrue(hidden.contains("top_level_kids_settings_main_screen"));
        assertTrue(hidden.containsAll(List.of("change_pin", "lock_type", "reset", "about_kids_home")));
    }
}
