package com.sec.android.app.torverel.parentalcontrol.contacts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.DeviceContacts;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The kid's contacts, as the dashboard opens them: the contacts that the parent allowed are listed;
 * without the contacts permission the screen asks for it, and closes when it is refused.
 */
public class ManageContactActivityTest extends ProgramTest {

    @Test
    public void listsTheKidsContacts() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        DeviceContacts.hold(42);
        KidOnDevice.add(context, 1, "Mia");
        ParentalControlDatabase.getInstance(context).getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO contacts (kid_id, contact_id, name, number_id, photo_id, clipart_id)"
                        + " VALUES (1, 42, 'Grandma', 42, 0, 0)");

        Intent intent = new Intent().setClassName(context, ManageContactActivity.class.getName())
                .putExtra("from_dashboard", true);
        ManageContactActivity activity = Robolectric.buildActivity(ManageContactActivity.class, intent).setup().get();
        KidOnDevice.settle();

        List<String> shown = KidOnDevice.textsShown(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Grandma"));
    }

    @Test
    public void withoutTheContactsPermissionItAsksAndARefusalClosesIt() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        KidOnDevice.add(context, 1, "Mia");

        Intent intent = new Intent().setClassName(context, ManageContactActivity.class.getName());
        ManageContactActivity activity = Robolectric.buildActivity(ManageContactActivity.class, intent).setup().get();

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame));
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
