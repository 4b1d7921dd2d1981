package com.sec.android.app.torverel.parentalcontrol.setupwizard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemProperties;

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

    /** The minor-data agreement box shows in Brazil alone; there Next stays dimmed and does nothing until the box is ticked. */
    @Test
    public void theAgreementBoxShowsInBrazilAloneAndHoldsNextUntilTicked() {
        ShadowSystemProperties.override("ro.csc.countryiso_code", "US");
        SetupWizardIntroActivity us = Robolectric.buildActivity(SetupWizardIntroActivity.class).setup().get();
        assertEquals(View.GONE, us.findViewById(R.id.setup_wizard_intro_agreement).getVisibility());

        ShadowSystemProperties.override("ro.csc.countryiso_code", "BR");
        SetupWizardIntroActivity brazil = Robolectric.buildActivity(SetupWizardIntroActivity.class).setup().get();
        assertEquals(View.VISIBLE, brazil.findViewById(R.id.setup_wizard_intro_agreement).getVisibility());
        View next = brazil.findViewById(R.id.setup_wizard_intro_next_button);
        SetUpDevice.tap(brazil, next);
        assertEquals(0.4f, next.getAlpha(), 0f);
        assertNull(shadowOf(brazil).getNextStartedActivity());
        SetUpDevice.tap(brazil, brazil.findViewById(R.id.setup_wizard_intro_agreement_check));
        assertEquals(1f, next.getAlpha(), 0f);
        SetUpDevice.tap(brazil, next);
        assertEquals(ValuePageActivity.class.getName(), shadowOf(brazil).getNextStartedActivity().getComponent().getClassName());
    }
}
