package com.sec.android.app.torverel.contentpage.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.usage3.DatabaseProvider;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The friend chooser saves the friend that the child taps into the child's profile. */
public class ChangeFriendActivityTest extends DatabaseTest {

    @Test
    public void theTappedFriendIsSavedInTheProfile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int id = chooseProfile(context, "Mia");
        ChangeFriendActivity activity = Robolectric.buildActivity(ChangeFriendActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView friends = activity.findViewById(R.id.recyclerView);
        friends.measure(0, 0);
        friends.layout(0, 0, 1080, 1920);
        friends.findViewHolderForAdapterPosition(0).itemView.performClick();

        String friend = null;
        for (int i = 0; i < 100 && !"Bobby".equals(friend); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            try (Cursor row = DatabaseProvider.INSTANCE.getDatabase(context).getOpenHelper().getReadableDatabase()
                    .query("SELECT friend FROM users WHERE _id = ?", new Object[]{id})) {
                row.moveToFirst();
                friend = row.getString(0);
            }
        }
        assertEquals("Bobby", friend);
    }
}
