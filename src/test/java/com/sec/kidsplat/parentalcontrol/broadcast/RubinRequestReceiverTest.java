package com.sec.kidsplat.parentalcontrol.broadcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The receiver runs in a plain Application: it needs nothing of the program's start.
@Config(application = android.app.Application.class)
public class RubinRequestReceiverTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void kidsModeInfoRequestIsAnsweredWithTheProfilesBirthdates() {
        Application context = RuntimeEnvironment.getApplication();
        // Two profiles in the manifest's parental control provider.
        ContentResolver resolver = context.getContentResolver();
        for (String birthdate : new String[]{"1200000000000", "1500000000000"}) {
            ContentValues birth = new ContentValues();
            birth.put("birthdate", birthdate);
            long kid = PlayTimerBroadcastReceiverTest.kid(resolver, "Kid", 60);
            resolver.update(ProviderContract.UserInfoContract.CONTENT_URI, birth, "_id=?", new String[]{String.valueOf(kid)});
        }

        context.sendBroadcast(new Intent(RubinRequestReceiver.ACTION_REQUEST_KIDSMODE_INFO_RUBIN));
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        Intent response = sent.get(sent.size() - 1);
        assertEquals(RubinRequestReceiver.ACTION_RESPONSE_KIDSMODE_INFO_RUBIN, response.getAction());
        assertEquals(2, response.getIntExtra("kids_profile_count", -1));
        assertArrayEquals(new Double[]{1.2e12, 1.5e12},
                (Double[]) response.getSerializableExtra("kids_birth_list_double"));
    }
}
