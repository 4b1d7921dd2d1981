package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The older wizard's profile step, as the wizard opens it when a parent adds a profile. */
public class SetupWizardAddNewUserTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void addingAProfileOpensTheProfileStepWithTheBirthdayHintInTheDevicesOrder() {
        SetupWizardManager.getInstance().setKidsPlatformProvision(1);
        SetupWizardManager.getInstance().resetListSequence();
        SetupWizardActivity wizard = Robolectric.buildActivity(SetupWizardActivity.class).setup().get();

        Intent step = shadowOf(wizard).getNextStartedActivityForResult().intent;
        SetupWizardAddNewUser profile = Robolectric.buildActivity(SetupWizardAddNewUser.class, step).setup().get();

        assertEquals("MM/DD/YYYY", ((TextView) profile.findViewById(R.id.tv_birthday)).getHint().toString());
    }

    @Test
    public void femaleChosenForANewProfileStaysChosenAfterTheScreenTurns() {
        SetupWizardManager.getInstance().setKidsPlatformProvision(1);
        SetupWizardManager.getInstance().resetListSequence();
        SetupWizardActivity wizard = Robolectric.buildActivity(SetupWizardActivity.class).setup().get();
        Intent step = shadowOf(wizard).getNextStartedActivityForResult().intent;
        ActivityController<SetupWizardAddNewUser> profile = Robolectric.buildActivity(SetupWizardAddNewUser.class, step).setup();

        profile.get().findViewById(R.id.rd_new_profile_female).performClick();
        profile.recreate();

        assertTrue(((RadioButton) profile.get().findViewById(R.id.rd_new_profile_female)).isChecked());
    }
}
