package com.sec.kidsplat.media.provider.resetdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.kidsmode.util.KidsModeUtils;
import garririo.domain.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResetDataReceiverTest {

    @Test
    public void aProfileResetStartsTheCreationsAndTheSideloadedReset() {
        Application context = RuntimeEnvironment.getApplication();
        UserProfile profile = new UserProfile();
        profile.setKidId(7);

        KidsModeUtils.sendResetBroadcast(context, true, profile);
        shadowOf(Looper.getMainLooper()).idle();

        Intent first = shadowOf(context).getNextStartedService();
        Intent second = shadowOf(context).getNextStartedService();
        java.util.Set<String> services = new java.util.HashSet<>(java.util.Arrays.asList(
                first.getComponent().getClassName(), second.getComponent().getClassName()));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(ResetDataService.class.getName(),
                com.sec.kidsplat.media.provider.sideloaded.resetdata.ResetDataService.class.getName())), services);
        for (Intent started : new Intent[]{first, second}) {
            assertEquals(7, started.getIntExtra("ResetDataService.userID", started.getIntExtra("ResetDataService.username", -1)));
            assertEquals(1, started.getIntExtra("ResetDataService.keepucc", -1));
        }
    }
}
