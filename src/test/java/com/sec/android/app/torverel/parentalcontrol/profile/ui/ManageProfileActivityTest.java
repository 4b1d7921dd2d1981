package com.sec.android.app.torverel.parentalcontrol.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import app.torverel.data.ProfileFactory;
import app.torverel.util.UserProfileManager;

import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;

import garririo.domain.model.UserProfile;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;

import profile.ui.ProfileAddFragment;
import profile.ui.ProfileManageFragment;

/** The parent's list of child profiles: every stored profile, a profile opened by its edit button, and a profile deleted from it, after which the list leaves selection. */
public class ManageProfileActivityTest extends FreshDeviceTest {

    @Test
    public void listShowsTheProfilesAndDeletesTheChosenOne() throws Exception {
        UserProfile current = null;
        for (String name : new String[] {"Ada", "Ben"}) {
            UserProfile profile = new ProfileFactory(10).create(null, null, name, LocalDate.of(2016, 7, 8));
            profile.setKidId((int) UserProfileManager.INSTANCE.getDbHolder().insertUser(profile));
            if (current == null) current = profile;
        }
        // Ada is the child that the home shows.
        UserProfileManager.INSTANCE.setCurrentUserInfo(current, false);
        ManageProfileActivity manage = Robolectric.buildActivity(ManageProfileActivity.class).setup().visible().get();
        ProfileManageFragment list = (ProfileManageFragment) manage.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        await(() -> list.profileAdapter.getItemCount() >= 2);
        assertEquals(2, list.profileAdapter.getItemCount());

        int ben = list.profileAdapter.getItemCount() - 1;
        // Ben's edit button shows its pencil and, touched, opens the editor with Ben.
        ImageView edit = list.getRecyclerView().findViewHolderForAdapterPosition(ben).itemView.findViewById(R.id.edit_button);
        assertNotNull(edit.getDrawable());
        SetUpDevice.tap(manage, edit);
        AddEditProfileActivity editor = Robolectric.buildActivity(AddEditProfileActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        ProfileAddFragment page = (ProfileAddFragment) editor.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        await(() -> page.nameView.getText().toString().equals("Ben"));
        assertEquals("Ben", page.nameView.getText().toString());
        list.profileAdapter.startActionMode();
        list.profileAdapter.setItemSelected(ben, true);
        list.profileAdapter.onConfirmDelete();
        await(() -> AddEditProfileActivityTest.names().equals("Ada;"));

        assertEquals("Ada;", AddEditProfileActivityTest.names());
        // The list leaves selection after the delete.
        await(() -> !list.profileAdapter.isActionModeActive());
        assertFalse(list.profileAdapter.isActionModeActive());
    }
}
