package com.sec.android.app.torverel.contentpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.picker.app.SeslDatePickerDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.content.ContentPageFragment;
import app.imageui.CardType;
import app.kidsmode.util.KidsModeUtils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.parentalcontrol.common.utils.BCrypt;
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinActivity;
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinSetupActivityTest;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import com.sec.android.app.torverel.parentalcontrol.profile.ui.AddEditProfileActivity;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import profile.ui.ProfileAddFragment;

/**
 * The home's content page greets the current child by name (on the birthday, with a wish), and
 * its menu leads to the parent's screens through the PIN screen.
 */
public class ContentPageActivityTest extends DatabaseTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    /** Opens the content page as the home's page of apps does, once it greets the child with [greeting]. */
    public static ContentPageActivity openPage(String greeting) {
        ContentPageActivity activity = DashboardActivityTest.open(ContentPageActivity.class, new Intent()
                .setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.contentpage.ContentPageActivity"));
        // The page is added once the window's enter animation has ended.
        activity.onEnterAnimationComplete();
        DashboardActivityTest.waitFor(() -> activity.findViewById(R.id.greeting_text) != null
                && greeting.equals(((TextView) activity.findViewById(R.id.greeting_text)).getText().toString()));
        assertEquals(greeting, ((TextView) activity.findViewById(R.id.greeting_text)).getText().toString());
        return activity;
    }

    /** The page's card of [kind], made and bound by the page's own adapter once the page holds it. */
    public static RecyclerView.ViewHolder card(ContentPageActivity page, CardType kind) {
        RecyclerView cards = ((ContentPageFragment) page.getSupportFragmentManager().findFragmentById(R.id.contentFrame))
                .binding.cardRecyclerView;
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = cards.getAdapter();
        int[] position = {-1};
        DashboardActivityTest.waitFor(() -> {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItemViewType(i) == kind.ordinal()) position[0] = i;
            }
            return position[0] >= 0;
        });
        assertTrue(position[0] >= 0);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(cards, kind.ordinal());
        adapter.bindViewHolder(holder, position[0]);
        shadowOf(Looper.getMainLooper()).idle();
        return holder;
    }

    @Test
    public void theContentPageGreetsTheChild() {
        chooseProfile(RuntimeEnvironment.getApplication(), "Mia");
        openPage(RuntimeEnvironment.getApplication().getString(R.string.content_page_greeting_everyday, "Mia"));
    }

    @Test
    public void onTheChildsBirthdayThePageWishesHappyBirthday() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        int mia = chooseProfile(app, "Mia");
        // The parent picks today, eight years ago, as Mia's birth date in the profile editor.
        AddEditProfileActivity editor = DashboardActivityTest.open(AddEditProfileActivity.class,
                KidsModeUtils.createAddEditProfileIntent(mia, 2, true));
        ProfileAddFragment profile = (ProfileAddFragment) editor.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        DashboardActivityTest.waitFor(() -> "Mia".equals(profile.nameView.getText().toString()));
        editor.findViewById(R.id.profile_birthday).performClick();
        SeslDatePickerDialog picker = (SeslDatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate born = LocalDate.now().minusYears(8);
        picker.getDatePicker().updateDate(born.getYear(), born.getMonthValue() - 1, born.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomNavigationView) editor.findViewById(R.id.edit_bottom_navigation)).findViewById(R.id.menu_done).performClick();
        DashboardActivityTest.waitFor(editor::isFinishing);

        openPage(app.getString(R.string.content_page_greeting_happy_birthday));
        // The friend's birthday animation loads in the background.
        KidOnDevice.settle();
    }

    @Test
    public void theMenusProfilesItemOpensTheProfilesOnceThePinIsRight() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("pincode", 0).edit().putString("pincode", BCrypt.hashpw("2580", BCrypt.gensalt(4))).commit();
        chooseProfile(app, "Mia");
        ContentPageActivity page = openPage(app.getString(R.string.content_page_greeting_everyday, "Mia"));

        assertTrue(shadowOf(page).clickMenuItem(R.id.action_profile));
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        // The PIN screen shows the child's friend (the profile's, not the first one).
        PinActivity pin = DashboardActivityTest.open(PinActivity.class, request.intent);
        shadowOf(Looper.getMainLooper()).idle();
        PinSetupActivityTest.type(pin, "2580");
        DashboardActivityTest.waitFor(pin::isFinishing);
        shadowOf(page).receiveResult(request.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent().getClassName().equals(PinActivity.class.getName()));
        assertEquals("com.sec.android.app.torverel.parentalcontrol.profile.ui.ManageProfileActivity", next.getComponent().getClassName());
    }
}
