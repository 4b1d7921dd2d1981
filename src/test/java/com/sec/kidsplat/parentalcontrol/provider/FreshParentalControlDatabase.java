package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentProviderClient;

import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;

import java.lang.reflect.Field;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * The older provider's database helper is one per process, made with the first caller's context.
 * Robolectric starts each test of a run with a fresh application and fresh files in one process:
 * with this rule a test opens the database in its own files, and lets it go after, with the older
 * setup wizard's kid and current user that were read from it.
 */
public class FreshParentalControlDatabase extends ExternalResource {

    @Override
    protected void before() throws Exception {
        letGo();
        try (ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(ProviderContract.UserInfoContract.CONTENT_URI)) {
            ((ParentalControlProvider) client.getLocalContentProvider()).resetDatabase();
        }
    }

    @Override
    protected void after() {
        try {
            letGo();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void letGo() throws ReflectiveOperationException {
        Field helper = ParentalControlDatabaseHelper.class.getDeclaredField("mInstance");
        helper.setAccessible(true);
        ParentalControlDatabaseHelper open = (ParentalControlDatabaseHelper) helper.get(null);
        if (open != null) {
            open.close();
        }
        helper.set(null, null);
        Field wizard = SetupWizardManager.class.getDeclaredField("mInstance");
        wizard.setAccessible(true);
        wizard.set(null, null);
        CurrentUser.getInstance().resetCurrentUser();
    }
}
