package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;
import com.sec.kidsplat.parentalcontrol.view.ToastHelper;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The older profile list, as the older settings' manage profile entry opens it. */
public class ManagerProfileActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void theManageProfileEntryOpensTheListCountingTheProfiles() {
        UserManager.getInstance().insertUsers(new UserInfo(0, "Mia", "", "2019-05-04", 0, 0, 0, "", "", 1,
                "2019-05-04", "1700000000000", "#f32323"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        MasterSettingsActivity settings = Robolectric.buildActivity(MasterSettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), fragment.findPreference("manage_profile"));

        ManagerProfileActivity profiles = Robolectric.buildActivity(ManagerProfileActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        assertEquals("1/6", ((TextView) profiles.findViewById(R.id.txt_selected)).getText().toString());
        GridView grid = profiles.findViewById(R.id.grid);
        assertEquals(List.of("Mia"), KidOnDevice.textsShown(grid.getAdapter().getView(0, null, grid)));
    }

    @Test
    public void aProfileAddedThroughTheWizardIsShownOnTheDashboardItOpens() throws Exception {
        Intent step = addBeaThroughTheWizard(false);

        assertEquals("New profile added", ShadowToast.getTextOfLatestToast());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, step).setup().get();
        assertEquals("Bea", ((TextView) dashboard.findViewById(R.id.dashboard_txt_user_name)).getText().toString());
    }

    @Test
    public void aProfileAddedThroughAWizardTurnedOnTheWayIsAddedAsTheSecond() throws Exception {
        addBeaThroughTheWizard(true);

        assertEquals(2, SetupWizardManager.getInstance().isKidsPlatformProvision());
    }

    /** Adds Bea beside Mia from the profile list's add menu, the wizard turned after its first step or not: the dashboard it opens. */
    private static Intent addBeaThroughTheWizard(boolean turned) throws Exception {
        UserManager.getInstance().insertUsers(new UserInfo(0, "Mia", "", "1557000000000", 0, 0, 0, "", "", 1,
                "1557000000000", "1700000000000", "#f32323"));
        SetupWizardManager.getInstance().setKidsPlatformProvision(1);
        ManagerProfileActivity profiles = Robolectric.buildActivity(ManagerProfileActivity.class).setup().get();
        shadowOf(profiles).clickMenuItem(R.id.profile_add_menu);
        ActivityController<SetupWizardActivity> wizard = Robolectric.buildActivity(SetupWizardActivity.class,
                shadowOf(profiles).getNextStartedActivity()).setup();
        Intent step = shadowOf(wizard.get()).getNextStartedActivity();
        if (turned) {
            wizard.recreate();
        }

        // Each step as the wizard opens it: the new kid's name and birthday, then next to the end.
        while (!step.getComponent().getClassName().equals(DashboardActivity.class.getName())) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(step.getComponent().getClassName()).asSubclass(Activity.class), step).setup().get();
            if (screen instanceof SetupWizardAddNewUser) {
                ((SetupWizardAddNewUser) screen).onDateSet(null, 2018, 0, 1);
                ((EditText) screen.findViewById(R.id.et_kid_name)).setText("Bea");
            }
            screen.findViewById(R.id.next_button).performClick();
            wizard.get().onActivityResult(1010, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            step = shadowOf(wizard.get()).getNextStartedActivity();
        }
        return step;
    }

    /** The toasts are one per process, and drop the same text shown within a second: each test starts with none. */
    @After
    public void forgetTheLastToast() throws Exception {
        Field last = ToastHelper.class.getDeclaredField("mPrevToastMsg");
        last.setAccessible(true);
        last.set(ToastHelper.getInstance(), null);
    }
}
