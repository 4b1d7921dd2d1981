package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
    }
}
