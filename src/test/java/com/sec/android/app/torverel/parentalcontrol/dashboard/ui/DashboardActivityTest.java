package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bitmap.DateProvider;
import app.torverel.util.UserProfileManager;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.TimeUtils;
import garririo.domain.model.UserProfile;
import repository.UsageRepository;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class DashboardActivityTest extends ProgramTest {

    /** A kid stored and made current as the profile screen's save does. */
    public static UserProfile currentKid() {
        UserProfile kid = new UserProfile(0, "Mia", null, LocalDate.of(2018, 3, 1), "Bobby", false, true, 8,
                "", null, "#ffaa00", false, false, null, null, false, false);
        kid.setKidId((int) UserProfileManager.dbHolder.insertUser(kid));
        UserProfileManager.INSTANCE.setCurrentUserInfo(kid, false);
        return kid;
    }

    /** Runs the main looper until [done] holds (the screens read the database on background threads), 5 s at most. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dashboardShowsTodaysScreenTimeOfTheCurrentKid() {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS");
        // The device has its shared storage (the all-files access check looks at it).
        ShadowEnvironment.addExternalDir("emulated");
        UserProfile kid = currentKid();
        // Today's screen time, saved as the kids home's usage tracker saves it.
        new UsageRepository(0).addUsage(kid.getKidId(), DateProvider.INSTANCE.getCurrentDate(), Duration.ofMinutes(95), 0);

        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class,
                IntentUtils.getIntentToLaunchParentalControl()).setup().get();
        String expected = TimeUtils.getConvertedTimeString(context, 95);

        RecyclerView cards = activity.findViewById(R.id.recyclerView);
        waitFor(() -> {
            cards.measure(0, 0);
            cards.layout(0, 0, 1080, 20000);
            TextView today = cards.findViewById(R.id.app_usage_today_time);
            return today != null && expected.equals(today.getText().toString());
        });
        TextView today = cards.findViewById(R.id.app_usage_today_time);
        assertEquals(expected, today.getText().toString());
    }
}
