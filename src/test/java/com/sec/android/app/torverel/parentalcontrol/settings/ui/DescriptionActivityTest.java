package com.sec.android.app.torverel.parentalcontrol.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import prefs.PreferenceStore;

/** The text pages: the consent record records and shows the consent date; the licence page shows the notices. */
public class DescriptionActivityTest extends FreshDeviceTest {

    @Test
    public void consentRecordStoresAndShowsTheConsentDate() {
        Intent intent = new Intent().setClassName("com.sec.android.app.torverel", DescriptionActivity.class.getName())
                .putExtra("description_type", 3);
        DescriptionActivity page = Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get();

        assertEquals(page.getString(R.string.consent_title), page.getTitle().toString());
        assertTrue(PreferenceStore.getLong(page, "minor_data_using_allowed_date") > 0L);
        assertFalse(((TextView) page.findViewById(R.id.consent_date_text)).getText().toString().isEmpty());
        assertEquals(page.getString(R.string.setup_wizard_intro_minor_data_description),
                ((TextView) page.findViewById(R.id.description_text)).getText().toString());
    }

    @Test
    public void licensePageShowsTheOpenSourceNotices() {
        DescriptionActivity page = Robolectric.buildActivity(DescriptionActivity.class,
                IntentUtils.getIntentToLaunchOpenSourceLicenses()).setup().get();

        assertEquals(page.getString(R.string.settings_open_source_license), page.getTitle().toString());
        assertTrue(((TextView) page.findViewById(R.id.description_text)).getText().toString().contains("Apache License"));
    }
}
