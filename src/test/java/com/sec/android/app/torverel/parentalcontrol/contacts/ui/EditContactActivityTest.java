package com.sec.android.app.torverel.parentalcontrol.contacts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.DeviceContacts;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** A contact tapped in the kid's contacts opens in the editor with the kid's name for it. */
public class EditContactActivityTest extends ProgramTest {
    private EditContactActivity editor;

    @Before
    public void openTheKidsContactFromTheList() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        DeviceContacts.hold(42);
        KidOnDevice.add(context, 1, "Mia");
        ParentalControlDatabase.getInstance(context).getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO contacts (kid_id, contact_id, name, number_id, photo_id, clipart_id)"
                        + " VALUES (1, 42, 'Grandma', 42, 0, 0)");
        Intent manage = new Intent().setClassName(context, ManageContactActivity.class.getName())
                .putExtra("from_dashboard", true);
        ManageContactActivity list = Robolectric.buildActivity(ManageContactActivity.class, manage).setup().get();
        KidOnDevice.settle();
        RecyclerView rows = list.findViewById(R.id.contacts_list);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        KidOnDevice.settle();

        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(EditContactActivity.class.getName(), edit.getComponent().getClassName());
        editor = Robolectric.buildActivity(EditContactActivity.class, edit).setup().get();
        KidOnDevice.settle();
    }

    @Test
    public void showsTheKidsNameForTheContact() {
        assertEquals("Grandma", ((TextView) editor.findViewById(R.id.edt_screen_name)).getText().toString());
    }

    @Test
    public void doneSavesTheEditedNameAndHandsTheContactBack() throws Exception {
        ((TextView) editor.findViewById(R.id.edt_screen_name)).setText("Granny");
        ((BottomNavigationView) editor.findViewById(R.id.edit_bottom_navigation)).setSelectedItemId(R.id.menu_done);
        KidOnDevice.settle();

        try (Cursor row = ParentalControlDatabase.getInstance(editor).getOpenHelper().getReadableDatabase()
                .query("SELECT name FROM contacts WHERE kid_id = 1 AND contact_id = 42")) {
            assertTrue(row.moveToFirst());
            assertEquals("Granny", row.getString(0));
        }
        assertTrue(editor.isFinishing());
        assertEquals(-1, shadowOf(editor).getResultCode());
    }

    @Test
    public void theAvatarsClipArtChoiceOpensTheClipArtPicker() {
        editor.findViewById(R.id.img_photo).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.select_clipart));

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals("com.sec.android.app.torverel.parentalcontrol.clipart.ui.ClipArtActivity",
                next.getComponent().getClassName());
    }
}
