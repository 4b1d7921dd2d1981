package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;
import com.sec.kidsplat.parentalcontrol.service.MediaScannerService;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The older wizard's first step on a fresh setup: choosing the parent's PIN. */
public class SetupWizardPincodeActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void aFreshSetupAsksForANewPinAndStartsTheMediaScan() {
        SetupWizardManager.getInstance().resetListSequence();
        SetupWizardActivity wizard = Robolectric.buildActivity(SetupWizardActivity.class).setup().get();

        Intent step = shadowOf(wizard).getNextStartedActivityForResult().intent;
        SetupWizardPincodeActivity pin = Robolectric.buildActivity(SetupWizardPincodeActivity.class, step).setup().get();

        assertEquals(pin.getString(R.string.label_input_new_pin),
                ((TextView) pin.findViewById(R.id.pincode_set_title)).getText().toString());
        Intent scan;
        do {
            scan = shadowOf(pin).getNextStartedService();
        } while (!MediaScannerService.class.getName().equals(scan.getComponent().getClassName()));
        assertEquals(MediaScannerService.ACTION_START_MEDIA_SCANNER, scan.getAction());
    }
}
