package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.broadcast.PlayTimerBroadcastReceiverTest;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older contacts import screen as the older contacts screen (ContactsActivity) opens it from its add button. */
public class ImportContactsActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void theImportSaysWhenTheDeviceHasNoContactsToAdd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayTimerBroadcastReceiverTest.activate(app.getContentResolver(),
                PlayTimerBroadcastReceiverTest.kid(app.getContentResolver(), "Kid", 60));
        // As the contacts screen's add button starts it, with the ids that its list already holds.
        Intent next = new Intent(app, ImportContactsActivity.class)
                .putStringArrayListExtra("mWhiteListIds", new ArrayList<String>());
        ImportContactsActivity importing = Robolectric.buildActivity(ImportContactsActivity.class, next).setup().get();
        KidOnDevice.settle();

        assertEquals(View.VISIBLE, importing.findViewById(R.id.empty).getVisibility());
        assertTrue(KidOnDevice.textsShown(importing.findViewById(R.id.empty))
                .contains(importing.getString(R.string.import_contacts_status_view_text_KLP)));
    }
}
