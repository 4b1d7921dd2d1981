package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The older wizard's last step, the permission notice, which the wizard opens after the congratulations. */
public class SetupWizardPermissionNoticeActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void theStepAfterTheCongratulationsShowsTheCompleteButtonThatEndsTheStep() {
        SetupWizardManager.getInstance().setKidsPlatformProvision(1);
        SetupWizardManager.getInstance().resetListSequence();
        SetupWizardActivity wizard = Robolectric.buildActivity(SetupWizardActivity.class).setup().get();
        wizard.onActivityResult(1010, Activity.RESULT_OK, null);
        wizard.onActivityResult(1010, Activity.RESULT_OK, null);

        SetupWizardPermissionNoticeActivity notice = Robolectric.buildActivity(SetupWizardPermissionNoticeActivity.class,
                shadowOf(wizard).getNextStartedActivityForResult().intent).setup().get();

        View complete = notice.findViewById(R.id.complete_button);
        assertEquals(View.VISIBLE, complete.getVisibility());
        complete.performClick();
        assertEquals(11, shadowOf(notice).getResultCode());
        assertTrue(notice.isFinishing());
    }
}
