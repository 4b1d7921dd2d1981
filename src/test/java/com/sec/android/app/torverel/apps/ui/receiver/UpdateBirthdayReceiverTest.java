package com.sec.android.app.torverel.apps.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.sec.android.app.torverel.ProgramTest;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UpdateBirthdayReceiverTest extends ProgramTest {

    /** The local broadcast manager keeps the first test's application; this test's gets its own. */
    @Before
    public void freshLocalBroadcasts() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The parent changed a child's birth date: the child's next birthday is stored anew. */
    @Test
    public void editedBirthDateStoresTheNextBirthday() {
        Application application = RuntimeEnvironment.getApplication();
        // Registered as the home's BroadcastReceiverController registers it.
        LocalBroadcastManager.getInstance(application).registerReceiver(new UpdateBirthdayReceiver(),
                new IntentFilter("com.sec.kidsplat.parentalcontrol.intent.action.UPDATE_BIRTHDAY_PREFERENCE"));
        LocalDate today = LocalDate.now();
        // Born seven years ago tomorrow: the next birthday is tomorrow.
        LocalDate born = today.plusDays(1).minusYears(7);

        LocalBroadcastManager.getInstance(application).sendBroadcast(
                new Intent("com.sec.kidsplat.parentalcontrol.intent.action.UPDATE_BIRTHDAY_PREFERENCE")
                        .putExtra("kids_id", 3)
                        .putExtra("edit_kid_new_birthdate",
                                String.valueOf(born.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli())));
        shadowOf(Looper.getMainLooper()).idle();

        String next = PreferenceManager.getDefaultSharedPreferences(application).getString("next_birthday_date_3", null);
        assertEquals(today.plusDays(1),
                Instant.ofEpochMilli(Long.parseLong(next)).atZone(ZoneId.systemDefault()).toLocalDate());
    }
}
