package com.sec.android.app.torverel.parentalcontrol.contacts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.kids.ui.SelectableAdapter;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.DeviceContacts;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.parentalcontrol.clipart.ui.ClipArtActivity;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import com.sec.android.app.torverel.parentalcontrol.media.ui.ManageAlbumActivityTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The kid's contacts, as the dashboard opens them: the contacts that the parent allowed are listed;
 * without the contacts permission the screen asks for it, and closes when it is refused; contacts
 * picked from the device are added once each; one opened from the list is edited there.
 */
public class ManageContactActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    /** The contacts screen as the dashboard's contacts row opens it for kid 1. */
    public static ManageContactActivity openFromTheDashboard() throws Exception {
        Intent next = DashboardActivityTest.rowOpens(1, R.id.menu_contacts, "com.sec.kidsplat.phone");
        assertEquals(ManageContactActivity.class.getName(), next.getComponent().getClassName());
        ManageContactActivity screen = DashboardActivityTest.open(ManageContactActivity.class, next);
        KidOnDevice.settle();
        return screen;
    }

    /** Add, and the device's contact picker answers with [picked] ("id;name;photoId" each). */
    public static void importFromThePicker(ManageContactActivity screen, String... picked) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.action_add);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("intent.action.INTERACTION_TOPMENU", picker.getAction());
        ArrayList<String> result = new ArrayList<>(List.of(picked));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        KidOnDevice.settle();
    }

    /** Imported contacts are listed once each; one deleted leaves, and the list leaves selection. */
    @Test
    public void contactsPickedFromTheDeviceAreListedOnce() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        DeviceContacts.hold(41, 42, 43);
        KidOnDevice.add(context, 1, "Mia");
        ManageContactActivity screen = openFromTheDashboard();

        importFromThePicker(screen, "41;Grandma;0", "42;Grandpa;0", "43;Aunt Eva;0");
        List<String> shown = KidOnDevice.textsShown(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Grandma", "Grandpa", "Aunt Eva")));

        // Grandpa, picked again, is not added twice.
        importFromThePicker(screen, "42;Grandpa;0");
        shown = KidOnDevice.textsShown(screen.getWindow().getDecorView());
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "Grandpa"));
        try (Cursor rows = ParentalControlDatabase.getInstance(context).getOpenHelper().getReadableDatabase()
                .query("SELECT COUNT(*) FROM contacts WHERE kid_id = 1")) {
            assertTrue(rows.moveToFirst());
            assertEquals(3, rows.getInt(0));
        }

        // Edit: Grandpa, ticked, and the bar's Delete: he leaves the list and the kid's contacts,
        // the list leaves selection, and a tap on Grandma opens her in the editor.
        shadowOf(screen).clickMenuItem(R.id.action_edit);
        RecyclerView list = screen.findViewById(R.id.contacts_list);
        ManageAlbumActivityTest.rowShowing(list, "Grandpa").performClick();
        SetUpDevice.tap(screen, screen.findViewById(R.id.bottom_navigation).findViewById(R.id.action_done));
        KidOnDevice.settle();
        shown = KidOnDevice.textsShown(screen.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains("Grandpa"));
        try (Cursor rows = ParentalControlDatabase.getInstance(context).getOpenHelper().getReadableDatabase()
                .query("SELECT COUNT(*) FROM contacts WHERE kid_id = 1")) {
            assertTrue(rows.moveToFirst());
            assertEquals(2, rows.getInt(0));
        }
        assertFalse(screen.findViewById(R.id.bottom_navigation).isShown());
        ManageAlbumActivityTest.rowShowing(list, "Grandma").performClick();
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(EditContactActivity.class.getName(), edit.getComponent().getClassName());
    }

    /** A contact ticked in Edit stays ticked, in selection, when the screen is made again (turned). */
    @Test
    public void aSelectionComesBackWhenTheScreenIsMadeAgain() throws Exception {
        DeviceContacts.hold(41, 42);
        KidOnDevice.add(RuntimeEnvironment.getApplication(), 1, "Mia");
        Intent next = DashboardActivityTest.rowOpens(1, R.id.menu_contacts, "com.sec.kidsplat.phone");
        ActivityController<ManageContactActivity> controller = Robolectric.buildActivity(ManageContactActivity.class, next).setup();
        try {
            KidOnDevice.settle();
            importFromThePicker(controller.get(), "41;Grandma;0", "42;Grandpa;0");
            shadowOf(controller.get()).clickMenuItem(R.id.action_edit);
            ManageAlbumActivityTest.rowShowing(controller.get().findViewById(R.id.contacts_list), "Grandpa").performClick();

            controller.recreate();
            KidOnDevice.settle();
            ManageContactActivity screen = controller.get();
            assertTrue(screen.findViewById(R.id.bottom_navigation).isShown());
            SelectableAdapter adapter = ((SelectableRecyclerView) screen.findViewById(R.id.contacts_list)).getSelectableAdapter();
            assertTrue(adapter.isActionModeActive());
            assertEquals(1, adapter.getSelectedItemCount());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** The picture of the kid's contact with row id [id], as the list shows it. */
    private static byte[] pictureOf(Application context, long id) throws Exception {
        return Files.readAllBytes(new File(context.getFilesDir(), "contacts/1/" + id + ".png").toPath());
    }

    @Test
    public void aContactOpenedFromTheListIsRenamedAndGivenAClipArtPicture() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        DeviceContacts.hold(42);
        KidOnDevice.add(context, 1, "Mia");
        ManageContactActivity screen = openFromTheDashboard();
        importFromThePicker(screen, "42;Grandma;0");
        long id;
        try (Cursor row = ParentalControlDatabase.getInstance(context).getOpenHelper().getReadableDatabase()
                .query("SELECT _id FROM contacts WHERE kid_id = 1")) {
            assertTrue(row.moveToFirst());
            id = row.getLong(0);
        }
        byte[] imported = pictureOf(context, id);
        RecyclerView rows = screen.findViewById(R.id.contacts_list);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        EditContactActivity editor = DashboardActivityTest.open(EditContactActivity.class, edit);
        KidOnDevice.settle();
        TextView name = editor.findViewById(R.id.edt_screen_name);
        BottomNavigationView navigation = editor.findViewById(R.id.edit_bottom_navigation);

        // A name of only spaces is refused: Done does nothing.
        name.setText("   ");
        navigation.setSelectedItemId(R.id.menu_done);
        KidOnDevice.settle();
        assertFalse(editor.isFinishing());

        // Renamed, and the fourth clip art picked as the picture.
        name.setText("Granny");
        editor.findViewById(R.id.img_photo).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.select_clipart));
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        ClipArtActivity clipArt = DashboardActivityTest.open(ClipArtActivity.class, pick);
        RecyclerView arts = clipArt.findViewById(R.id.recyclerView);
        arts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        arts.layout(0, 0, 1080, 4000);
        arts.getChildAt(3).performClick();
        shadowOf(editor).receiveResult(pick, shadowOf(clipArt).getResultCode(), shadowOf(clipArt).getResultIntent());
        KidOnDevice.settle();
        navigation.setSelectedItemId(R.id.menu_done);
        KidOnDevice.settle();
        assertTrue(editor.isFinishing());
        shadowOf(screen).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        KidOnDevice.settle();

        List<String> shown = KidOnDevice.textsShown(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Granny"));
        assertFalse(shown.toString(), shown.contains("Grandma"));
        assertFalse(Arrays.equals(imported, pictureOf(context, id)));
    }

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
