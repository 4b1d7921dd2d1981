package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.broadcast.PlayTimerBroadcastReceiverTest;
import com.sec.kidsplat.parentalcontrol.controller.manager.ContactsManager;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.ContactsWhitelistContract;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The older contact editor, opened as the older contacts list opens it for a tapped kid's contact. */
public class EditContactActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void showsTheContactAndDoneSavesTheNewNameAndNumber() throws Exception {
        EditContactActivity editor = openGrandmaRose();

        assertEquals("Grandma Rose", ((TextView) editor.findViewById(R.id.contact_kid_name)).getText().toString());
        EditText name = editor.findViewById(R.id.edit_name_edittext);
        assertEquals("Granny", name.getText().toString());
        Spinner numbers = editor.findViewById(R.id.spn_phone);
        assertEquals("555 0102", ((TextView) numbers.getSelectedView()).getText().toString());

        name.setText("Nana");
        numbers.setSelection(0);
        editor.findViewById(R.id.edit_contact_done_btn).performClick();

        assertEquals("Nana", DeviceContactsWithKids.saved.getAsString("screen_name"));
        assertEquals(101L, (long) DeviceContactsWithKids.saved.getAsLong("number_data_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void aContactNoLongerOnTheListClosesTheEditor() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Intent unknown = new Intent(app, EditContactActivity.class).putExtra(EditContactActivity.EXTRA_KID_ID, 99L);

        EditContactActivity editor = Robolectric.buildActivity(EditContactActivity.class, unknown).setup().get();

        assertTrue(editor.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pressingThePictureTintsItAndReleasingClearsTheTint() throws Exception {
        EditContactActivity editor = openGrandmaRose();
        View picture = editor.findViewById(R.id.user_image);
        int shown = centre(picture);

        picture.setPressed(true);
        assertEquals(editor.getColor(R.color.image_view_pressed_color), centre(picture));
        picture.setPressed(false);
        assertEquals(shown, centre(picture));
    }

    private static int centre(View view) {
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Opens the editor as the older contacts list opens it when the kid's contact Grandma Rose is tapped. */
    private static EditContactActivity openGrandmaRose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long kid = PlayTimerBroadcastReceiverTest.kid(app.getContentResolver(), "Kid", 60);
        PlayTimerBroadcastReceiverTest.activate(app.getContentResolver(), kid);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Robolectric.setupContentProvider(DeviceContactsWithKids.class, ContactsContract.AUTHORITY);
        ContentValues listed = new ContentValues();
        listed.put("kid_id", kid);
        listed.put("kids_contact_id", 7);
        listed.put("cell", 1);
        listed.put("bg_color", 0);
        app.getContentResolver().insert(ContactsWhitelistContract.CONTENT_URI, listed);
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        KidOnDevice.settle();
        ListView list = contacts.findViewById(R.id.lv_wt_contacts);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));

        EditContactActivity editor = Robolectric.buildActivity(EditContactActivity.class,
                shadowOf(contacts).getNextStartedActivity()).setup().get();
        KidOnDevice.settle();
        return editor;
    }

    @After
    public void forgetTheContact() throws Exception {
        Field cache = ContactsManager.class.getDeclaredField("mContactKidCache");
        cache.setAccessible(true);
        Arrays.fill((Object[]) cache.get(null), null);
        DeviceContactsWithKids.saved = null;
    }

    /** The device's contacts, with the kid's contact for Grandma Rose (two numbers, the second one called). */
    public static class DeviceContactsWithKids extends ContentProvider {
        static ContentValues saved;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String path = uri.getPath();
            if (path.startsWith("/kids")) {
                return row(new String[] {"_id", "kids_id", "contact_id", "screen_name", "number_data_id", "favorite", "photo_id"},
                        7, 1, 42, "Granny", 102, 0, 0);
            }
            if (path.equals("/contacts")) {
                return row(new String[] {"_id", "display_name", "display_name_alt", "photo_id", "starred"},
                        42, "Grandma Rose", "Rose Grandma", 0, 0);
            }
            if (path.endsWith("/entities")) {
                return row(new String[] {"data_id", "is_super_primary"}, 101, 1);
            }
            MatrixCursor phones = new MatrixCursor(new String[] {"_id", "contact_id", "data1"});
            if (path.equals("/data/phones")) {
                for (Object[] phone : new Object[][] {{101, 42, "555 0101"}, {102, 42, "555 0102"}}) {
                    if (args == null || args[0].equals(phone[0].toString()) || args[0].equals(phone[2])) {
                        phones.addRow(phone);
                    }
                }
            }
            return phones;
        }

        private static Cursor row(String[] columns, Object... values) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(values);
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            saved = values;
            return 1;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }
}
