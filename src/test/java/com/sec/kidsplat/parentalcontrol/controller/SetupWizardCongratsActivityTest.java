package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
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
import org.robolectric.android.controller.ActivityController;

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

    @Test
    public void aFirstSetupTurnedOnTheWayEndsOnTheChildsHome() {
        SetupWizardManager.getInstance().resetListSequence();
        ActivityController<SetupWizardActivity> wizard = Robolectric.buildActivity(SetupWizardActivity.class).setup();
        Intent step = shadowOf(wizard.get()).getNextStartedActivity();
        wizard.recreate();
        SetupWizardManager.getInstance().setCurrentUser(new UserInfo(0, "Mia", "", "1557000000000", 0, 0, 0, "", "", 1,
                "1557000000000", "1700000000000", "#f32323"), wizard.get());

        // Each step's Next, as the wizard hears it, until the wizard hands on to the child's home.
        ComponentName home = new ComponentName("com.sec.android.app.torverel", "com.sec.android.app.torverel.apps.ui.AppsActivity");
        for (int i = 0; i < 10 && !home.equals(step.getComponent()); i++) {
            wizard.get().onActivityResult(1010, Activity.RESULT_OK, null);
            step = shadowOf(wizard.get()).getNextStartedActivity();
        }

        assertEquals(home, step.getComponent());
    }
}
