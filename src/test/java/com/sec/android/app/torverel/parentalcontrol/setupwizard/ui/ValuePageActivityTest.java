package com.sec.android.app.torverel.parentalcontrol.setupwizard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;
import com.sec.android.app.torverel.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The value pages of the setup wizard: three pages, each showing its text, then the device lock step. */
public class ValuePageActivityTest extends FreshDeviceTest {

    @Test
    public void nextOpensTheKeyguardStep() {
        ValuePageActivity pages = Robolectric.buildActivity(ValuePageActivity.class).setup().visible().get();
        ViewFlipper flipper = pages.findViewById(R.id.value_view_flipper);
        assertEquals(ValuePageActivity.Companion.getPageItems().size(), flipper.getChildCount());
        // The shown page lays out its header under the screen's title, which is the larger text.
        TextView header = ((ViewFlipperItemView) flipper.getCurrentView()).getBinding().titleText;
        assertTrue(header.getWidth() > 0 && header.getHeight() > 0);
        assertTrue(((TextView) pages.findViewById(R.id.value_page_title)).getTextSize() > header.getTextSize());

        pages.findViewById(R.id.value_page_next_button).performClick();

        Intent started = shadowOf(pages).getNextStartedActivity();
        assertEquals(SetupWizardKeyguardActivity.class.getName(), started.getComponent().getClassName());
    }
}
