package com.sec.android.app.torverel.parentalcontrol.setupwizard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;
import com.sec.android.app.torverel.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The first setup page: continue keeps the app-icon choice and opens the value pages. */
public class SetupWizardIntroActivityTest extends FreshDeviceTest {

    @Test
    public void continueSavesTheIconChoiceAndOpensTheValuePages() {
        SetupWizardIntroActivity intro = Robolectric.buildActivity(SetupWizardIntroActivity.class).setup().get();
        intro.iconCheckBox.setChecked(false);

        TextView next = intro.findViewById(R.id.setup_wizard_intro_next_button);
        next.performClick();

        Intent started = shadowOf(intro).getNextStartedActivity();
        assertEquals(ValuePageActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(intro).contains("enable_app_icon"));
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(intro).getBoolean("enable_app_icon", true));
    }
}
