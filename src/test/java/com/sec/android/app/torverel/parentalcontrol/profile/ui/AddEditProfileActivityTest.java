package com.sec.android.app.torverel.parentalcontrol.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.DatePicker;

import androidx.picker.app.SeslDatePickerDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.config.DefaultResources;
import app.kidsmode.util.KidsModeUtils;
import app.media2.PhotoIntents;
import app.torverel.data.ProfileFactory;
import app.torverel.util.UserProfileManager;
import app.usage3.DatabaseProvider;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;

import garririo.domain.model.UserProfile;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import profile.ui.ProfileAddFragment;

/** A child profile added or edited as the profile list opens the editor: named, born, saved as a row. */
public class AddEditProfileActivityTest extends FreshDeviceTest {

    static String names() {
        try (Cursor rows = DatabaseProvider.INSTANCE.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query("SELECT name FROM users ORDER BY _id")) {
            StringBuilder names = new StringBuilder();
            while (rows.moveToNext()) {
                names.append(rows.getString(0)).append(';');
            }
            return names.toString();
        }
    }

    @Test
    public void newProfileIsSavedAndTheEditorCloses() throws Exception {
        UserProfileManager.INSTANCE.getDbHolder().insertUser(new ProfileFactory(10).create(null, "#46c5e3", "Ada", LocalDate.of(2016, 7, 8)));
        AddEditProfileActivity editor = Robolectric.buildActivity(AddEditProfileActivity.class,
                KidsModeUtils.createAddEditProfileIntent(-1, 0, false)).setup().get();
        ProfileAddFragment page = (ProfileAddFragment) editor.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Once the stored profiles are read, the new one is offered a colour that none of them has.
        await(() -> page.getProfile() != null);
        page.nameView.setText("Mia");
        page.setBirthday(LocalDate.of(2018, 5, 1));
        assertTrue(page.isSaveEnabled());

        // The save button follows the fields once the menu is prepared again.
        shadowOf(Looper.getMainLooper()).idle();
        BottomNavigationView bar = editor.findViewById(R.id.edit_bottom_navigation);
        bar.findViewById(R.id.menu_done).performClick();
        await(editor::isFinishing);

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(names().contains("Mia;"));
        try (Cursor row = DatabaseProvider.INSTANCE.getDatabase(editor).getOpenHelper().getReadableDatabase()
                .query("SELECT color FROM users WHERE name = 'Mia'")) {
            assertTrue(row.moveToFirst());
            assertTrue(Arrays.asList(DefaultResources.INSTANCE.getColors()).contains(row.getString(0)));
            assertNotEquals("#46c5e3", row.getString(0));
        }
    }

    @Test
    public void editedProfileKeepsItsRowUnderTheNewName() throws Exception {
        UserProfile ada = new ProfileFactory(10).create(null, null, "Ada", LocalDate.of(2016, 7, 8));
        ada.setKidId((int) UserProfileManager.INSTANCE.getDbHolder().insertUser(ada));
        // As the profile list opens the editor for a profile (ClickActionListener kind 1).
        AddEditProfileActivity editor = Robolectric.buildActivity(AddEditProfileActivity.class,
                KidsModeUtils.createAddEditProfileIntent(ada.getKidId(), 2, true)).setup().get();
        ProfileAddFragment page = (ProfileAddFragment) editor.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        await(() -> page.nameView.getText().toString().equals("Ada"));
        // The birthday's picker opens at the stored birthday.
        editor.findViewById(R.id.profile_birthday).performClick();
        SeslDatePickerDialog dialog = (SeslDatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.getDatePicker();
        assertEquals(LocalDate.of(2016, 7, 8), LocalDate.of(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        page.nameView.setText("Ida");

        shadowOf(Looper.getMainLooper()).idle();
        ((BottomNavigationView) editor.findViewById(R.id.edit_bottom_navigation)).findViewById(R.id.menu_done).performClick();
        await(editor::isFinishing);

        assertTrue(editor.isFinishing());
        assertEquals("Ida;", names());
    }

    @Test
    public void clipArtTappedInTheEditorIsSavedAsTheAvatar() throws Exception {
        AddEditProfileActivity editor = Robolectric.buildActivity(AddEditProfileActivity.class,
                KidsModeUtils.createAddEditProfileIntent(-1, 0, false)).setup().visible().get();
        ProfileAddFragment page = (ProfileAddFragment) editor.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        page.nameView.setText("Zoe");
        page.setBirthday(LocalDate.of(2018, 5, 1));
        shadowOf(Looper.getMainLooper()).idle();
        // The last picture of the folded row opens the whole tray, where the third one is tapped.
        ProfileClipartPicker picker = editor.findViewById(R.id.image_picker);
        picker.findViewHolderForAdapterPosition(picker.getAdapter().getItemCount() - 1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewHolderForAdapterPosition(2).itemView.performClick();

        // Done first closes the tray with the picture, then saves.
        BottomNavigationView bar = editor.findViewById(R.id.edit_bottom_navigation);
        bar.findViewById(R.id.menu_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        bar.findViewById(R.id.menu_done).performClick();
        await(editor::isFinishing);

        // The picture is the row's photo (which the profile chooser and list show), not its theme.
        String clipArt = PhotoIntents.INSTANCE.getImagePath(DefaultResources.INSTANCE.getContactImages()[2], editor);
        try (Cursor row = DatabaseProvider.INSTANCE.getDatabase(editor).getOpenHelper().getReadableDatabase()
                .query("SELECT photo, theme FROM users WHERE name = 'Zoe'")) {
            assertTrue(row.moveToFirst());
            assertEquals(clipArt, row.getString(0));
            assertTrue(row.isNull(1));
        }
        // The saved profile, opened again for editing, shows the picture.
        AddEditProfileActivity again = Robolectric.buildActivity(AddEditProfileActivity.class, KidsModeUtils.createAddEditProfileIntent(
                UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId(), 2, true)).setup().get();
        ProfileAddFragment saved = (ProfileAddFragment) again.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        await(() -> clipArt.equals(saved.imageEditor.getImagePath()));
        assertEquals(clipArt, saved.imageEditor.getImagePath());
    }

    @Test
    public void aNewProfileKeepsItsPictureAndBirthdayWhenTheScreenTurns() throws Exception {
        ActivityController<AddEditProfileActivity> screen = Robolectric.buildActivity(AddEditProfileActivity.class,
                KidsModeUtils.createAddEditProfileIntent(-1, 0, false)).setup().visible();
        AddEditProfileActivity editor = screen.get();
        ((ProfileAddFragment) editor.getSupportFragmentManager().findFragmentById(R.id.contentFrame)).nameView.setText("Zoe");
        editor.findViewById(R.id.profile_birthday).performClick();
        SeslDatePickerDialog dialog = (SeslDatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.getDatePicker().updateDate(2018, 4, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProfileClipartPicker picker = editor.findViewById(R.id.image_picker);
        picker.findViewHolderForAdapterPosition(picker.getAdapter().getItemCount() - 1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewHolderForAdapterPosition(2).itemView.performClick();
        editor.findViewById(R.id.edit_bottom_navigation).findViewById(R.id.menu_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The device turns; the screen is built again from its saved state, and Done saves.
        editor = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.edit_bottom_navigation).findViewById(R.id.menu_done).performClick();
        await(editor::isFinishing);

        String clipArt = PhotoIntents.INSTANCE.getImagePath(DefaultResources.INSTANCE.getContactImages()[2], editor);
        try (Cursor row = DatabaseProvider.INSTANCE.getDatabase(editor).getOpenHelper().getReadableDatabase()
                .query("SELECT photo, birth_date FROM users WHERE name = 'Zoe'")) {
            assertTrue(row.moveToFirst());
            assertEquals(clipArt, row.getString(0));
            assertEquals(LocalDate.of(2018, 5, 1).toEpochDay(), row.getLong(1));
        }
    }
}
