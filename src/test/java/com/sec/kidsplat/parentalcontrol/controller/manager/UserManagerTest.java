package com.sec.kidsplat.parentalcontrol.controller.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.apps.model.db.KidsProvider;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UserManagerTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void theKidThatTheSetupWizardSavesLastIsTheHomesProfileWithItsContentButton() {
        Application context = RuntimeEnvironment.getApplication();
        // As the setup wizard's last step saves the profile that its new-user screen filled in.
        UserManager.getInstance().insertUsers(new UserInfo(0, "Ann", "", "", 0, 0, 0, "", "", 1, "1", "1", "#FFAA00"));
        UserManager.getInstance().insertUsers(new UserInfo(0, "Ben", "", "", 0, 1, 0, "", "", 0, "2", "2", "#00AAFF"));

        int ben = KidsProvider.getCurrentUserId(context);
        assertEquals(2, UserManager.getInstance().getUsers().size());
        assertEquals("Ben", CurrentUser.getInstance().getCurrentUser().getUserName());
        assertEquals(ben, CurrentUser.getInstance().getCurrentUser().getId());
        assertEquals(1, KidsProvider.getZeroPageSettings(context));
    }
}
