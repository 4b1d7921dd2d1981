package com.sec.android.app.torverel.parentalcontrol.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.torverel.data.ProfileFactory;
import app.torverel.util.UserProfileManager;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The profile chooser: every stored child profile with its picture; the one tapped becomes the current one. */
public class ProfileChooserActivityTest extends FreshDeviceTest {

    @Test
    public void tappedProfileBecomesTheCurrentOne() throws Exception {
        for (String name : new String[] {"Ada", "Ben"}) {
            UserProfileManager.INSTANCE.getDbHolder().insertUser(
                    new ProfileFactory(10).create(null, null, name, LocalDate.of(2017, 3, 4)));
        }
        ProfileChooserActivity chooser = Robolectric.buildActivity(ProfileChooserActivity.class).setup().visible().get();
        RecyclerView grid = chooser.findViewById(R.id.choose_profile_grid);
        await(() -> grid.getAdapter().getItemCount() >= 2 && grid.findViewHolderForAdapterPosition(1) != null);
        int ben = grid.getAdapter().getItemCount() - 1;
        // Three profile pictures share the row.
        int picture = grid.findViewHolderForAdapterPosition(ben).itemView.findViewById(R.id.profile_icon).getWidth();
        assertTrue(picture > grid.getWidth() / 5 && picture < grid.getWidth() / 3);

        grid.findViewHolderForAdapterPosition(ben).itemView.performClick();
        await(chooser::isFinishing);

        assertTrue(chooser.isFinishing());
        assertEquals("Ben", UserProfileManager.INSTANCE.getCurrentUserInfo().getUserName());
    }
}
