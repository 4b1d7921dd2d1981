package com.sec.android.app.torverel.common.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.common.utils.IntentUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The account check that the about screen and the apps open before a backup: with no account on
 * the device it asks to add one, and a refused sign-in ends it cancelled.
 */
public class SamsungAccountCheckActivityTest extends ProgramTest {
    @Test
    public void withoutAnAccountItAsksToAddOneAndARefusalCancels() {
        Intent intent = IntentUtils.getIntentToLaunchSACheckActivity("com.example.game");
        SamsungAccountCheckActivity check = Robolectric.buildActivity(SamsungAccountCheckActivity.class, intent).setup().get();
        assertTrue(check.checkDialog.isShowing());

        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        Intent addAccount = shadowOf(check).getNextStartedActivityForResult().intent;
        assertEquals("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT", addAccount.getAction());
        shadowOf(check).receiveResult(addAccount, Activity.RESULT_CANCELED, null);
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(check).getResultCode());
    }
}
