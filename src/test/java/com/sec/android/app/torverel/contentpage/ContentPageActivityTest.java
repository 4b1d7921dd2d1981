package com.sec.android.app.torverel.contentpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.picker.app.SeslDatePickerDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.bitmap.DateProvider;
import app.content.ContentPageFragment;
import app.imageui.CardType;
import app.kidsmode.util.KidsModeUtils;
import app.torverel.local.ObjectHolder;
import app.torverel.util.UserProfileManager;
import app.ui.listeners.UsageSummaryViewHolder;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.contentpage.activity.ActivityCardContainer;
import com.sec.android.app.torverel.contentpage.activity.ActivityDetailActivity;
import com.sec.android.app.torverel.parentalcontrol.appusage.ui.AppUsageDetailActivityTest;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.parentalcontrol.common.utils.BCrypt;
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinActivity;
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinSetupActivityTest;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import com.sec.android.app.torverel.parentalcontrol.profile.ui.AddEditProfileActivity;

import common.FragmentBridge;
import garririo.domain.model.TimeLimitModel;
import garririo.domain.model.UserProfile;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import profile.ui.ProfileAddFragment;
import repository.UsageRepository;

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

    /** Paint used 40 minutes and Reader 25 today: the My apps card shows both, and its detail button opens them. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void theMyAppsCardShowsTheAppsUsedTodayAndItsDetailButtonOpensThem() {
        Application app = RuntimeEnvironment.getApplication();
        UserProfile kid = DashboardActivityTest.currentKid();
        KidOnDevice.installApp(app, "org.example.paint", "Paint");
        KidOnDevice.installApp(app, "org.example.reader", "Reader");
        AppUsageDetailActivityTest.useApp(kid, "org.example.paint", 40);
        AppUsageDetailActivityTest.useApp(kid, "org.example.reader", 25);
        ContentPageActivity page = openPage(app.getString(R.string.content_page_greeting_everyday, "Mia"));
        RecyclerView cards = ((ContentPageFragment) page.getSupportFragmentManager().findFragmentById(R.id.contentFrame))
                .binding.cardRecyclerView;
        UsageSummaryViewHolder[] shown = {null};
        DashboardActivityTest.waitFor(() -> {
            for (int i = 0; i < cards.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = cards.getChildViewHolder(cards.getChildAt(i));
                if (holder instanceof UsageSummaryViewHolder) shown[0] = (UsageSummaryViewHolder) holder;
            }
            return shown[0] != null && shown[0].getBinding().containerView.getChildCount() == 2;
        });
        ActivityCardContainer apps = shown[0].getBinding().containerView;

        assertEquals(2, apps.getChildCount());
        for (int i = 0; i < 2; i++) assertTrue(apps.getChildAt(i).getHeight() > 0);
        assertTrue(KidOnDevice.textsShown(apps).containsAll(Arrays.asList("Paint", "Reader")));
        SetUpDevice.tap(page, shown[0].getBinding().headerView.iconView);
        assertEquals(ActivityDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A 60-minute limit, 65 minutes used: the screen-time card shows the time used whole in the card, apart from the animation. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void theScreenTimeCardShowsTheTimeUsedInTheCardApartFromTheAnimation() {
        Application app = RuntimeEnvironment.getApplication();
        UserProfile kid = DashboardActivityTest.currentKid();
        kid.setLocked(true);
        UserProfileManager.dbHolder.upsertUser(kid);
        UserProfileManager.INSTANCE.setCurrentUserInfo(kid, false);
        new ObjectHolder(4).insertScreenTimeLimit(new TimeLimitModel(0, kid.getKidId(), 0, 60, 60, 60, 60, 60, 60, 60, 60));
        new UsageRepository(0).addUsage(kid.getKidId(), DateProvider.INSTANCE.getCurrentDate(), Duration.ofMinutes(65), 0);
        ContentPageActivity page = openPage(app.getString(R.string.content_page_greeting_everyday, "Mia"));
        String used = FragmentBridge.formatUsedTime(65, app);
        DashboardActivityTest.waitFor(() -> page.findViewById(R.id.used_time) != null
                && used.equals(((TextView) page.findViewById(R.id.used_time)).getText().toString()));

        View time = page.findViewById(R.id.used_time);
        View walker = page.findViewById(R.id.walking_animation);
        assertTrue(time.getX() >= 0 && time.getX() + time.getWidth() <= ((View) time.getParent()).getWidth());
        assertFalse(new RectF(time.getX(), time.getY(), time.getX() + time.getWidth(), time.getBottom()).intersect(
                walker.getX(), walker.getY(), walker.getX() + walker.getWidth(), walker.getBottom()));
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
