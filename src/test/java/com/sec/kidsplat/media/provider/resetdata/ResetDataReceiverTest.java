package com.sec.kidsplat.media.provider.resetdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.kidsmode.util.KidsModeUtils;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;
import garririo.domain.model.UserProfile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResetDataReceiverTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void aProfileResetStartsBothProvidersResetsAndTheBirthdayCheck() {
        Application context = RuntimeEnvironment.getApplication();
        UserProfile profile = new UserProfile();
        profile.setKidId(7);

        KidsModeUtils.sendResetBroadcast(context, true, profile);
        shadowOf(Looper.getMainLooper()).idle();

        java.util.Map<String, Intent> started = new java.util.HashMap<>();
        for (Intent intent = shadowOf(context).getNextStartedService(); intent != null;
                intent = shadowOf(context).getNextStartedService()) {
            started.put(intent.getComponent().getClassName(), intent);
        }
        // The birthday notices' reset receiver hears it too and checks the birthdays again.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(ResetDataService.class.getName(),
                com.sec.kidsplat.media.provider.sideloaded.resetdata.ResetDataService.class.getName(),
                com.sec.android.app.torverel.birthdaynotification.service.CheckBirthdayService.class.getName())), started.keySet());
        Intent creations = started.get(ResetDataService.class.getName());
        Intent sideloaded = started.get(com.sec.kidsplat.media.provider.sideloaded.resetdata.ResetDataService.class.getName());
        assertEquals(7, creations.getIntExtra(ResetDataService.USERID, -1));
        assertEquals(7, sideloaded.getIntExtra(com.sec.kidsplat.media.provider.sideloaded.resetdata.ResetDataService.USERID, -1));
        assertEquals(1, creations.getIntExtra(ResetDataService.KEEP_UCC, -1));
        assertEquals(1, sideloaded.getIntExtra(com.sec.kidsplat.media.provider.sideloaded.resetdata.ResetDataService.KEEP_UCC, -1));
    }
}
