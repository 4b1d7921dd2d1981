package com.sec.android.app.torverel.parentalcontrol.setupwizard.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ViewFlipper;

import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;
import com.sec.android.app.torverel.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The value pages of the setup wizard: three pages, then the device lock step. */
public class ValuePageActivityTest extends FreshDeviceTest {

    @Test
    public void nextOpensTheKeyguardStep() {
        ValuePageActivity pages = Robolectric.buildActivity(ValuePageActivity.class).setup().get();
        ViewFlipper flipper = pages.findViewById(R.id.value_view_flipper);
        assertEquals(ValuePageActivity.Companion.getPageItems().size(), flipper.getChildCount());

        pages.findViewById(R.id.value_page_next_button).performClick();

        Intent started = shadowOf(pages).getNextStartedActivity();
        assertEquals(SetupWizardKeyguardActivity.class.getName(), started.getComponent().getClassName());
    }
}
