package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The older wizard's congratulations step, which the wizard opens after the profile step. */
public class SetupWizardCongratsActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void theStepAfterTheProfileShowsTheNewProfilesName() {
        SetupWizardManager.getInstance().setKidsPlatformProvision(1);
        SetupWizardManager.getInstance().resetListSequence();
        SetupWizardActivity wizard = Robolectric.buildActivity(SetupWizardActivity.class).setup().get();
        UserInfo kid = new UserInfo();
        kid.setUserName("Mia");
        SetupWizardManager.getInstance().setCurrentUser(kid, wizard);
        wizard.onActivityResult(1010, Activity.RESULT_OK, null);

        Intent step = shadowOf(wizard).getNextStartedActivityForResult().intent;
        SetupWizardCongratsActivity congrats = Robolectric.buildActivity(SetupWizardCongratsActivity.class, step).setup().get();

        assertEquals("Mia", ((TextView) congrats.findViewById(R.id.KidsName)).getText().toString());
    }
}
