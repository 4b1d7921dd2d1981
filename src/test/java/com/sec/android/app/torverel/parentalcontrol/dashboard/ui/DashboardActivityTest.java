package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.bitmap.DateProvider;
import app.config.StoreUris;
import app.schedule.ui.ScreenTimeCustomizeAdapter;
import app.schedule.ui.TimeSetListener;
import app.torverel.local.ObjectHolder;
import app.torverel.util.UserProfileManager;
import app.usage3.SetupInfo;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.data.parentalcontrol.AppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.Media;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SwitchListView;
import com.sec.android.app.torverel.parentalcontrol.screentime.ui.ScreenTimeActivity;
import com.sec.garririo.domain.dto.apps.AppModel;
import garririo.domain.model.TimeLimitModel;
import garririo.domain.model.UserProfile;
import prefs.PreferenceStore;
import repository.UsageRepository;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

public class DashboardActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        closeAll();
    }

    /** A kid stored and made current as the profile screen's save does. */
    public static UserProfile currentKid() {
        UserProfile kid = new UserProfile(0, "Mia", null, LocalDate.of(2018, 3, 1), "Bobby", false, true, 8,
                "", null, "#ffaa00", false, false, null, null, false, false);
        kid.setKidId((int) UserProfileManager.dbHolder.insertUser(kid));
        // The setup record names the active profile, which the program's start reads again.
        SetupInfo setup = UserProfileManager.userInfoCache.getCurrentUsage();
        setup.currentUserId = kid.getKidId();
        UserProfileManager.userInfoCache.updateKidUsage(setup);
        UserProfileManager.INSTANCE.setCurrentUserInfo(kid, false);
        return kid;
    }

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Starts a screen with [intent] as the program does; closeAll closes it after the test. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** Closes the screens that a test opened, so that their view models stop with them. */
    public static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        OPEN.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until [done] holds (the screens read the database on background threads), 5 s at most. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dashboardShowsTodaysScreenTimeOfTheCurrentKid() {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS");
        // The device has its shared storage (the all-files access check looks at it).
        ShadowEnvironment.addExternalDir("emulated");
        UserProfile kid = currentKid();
        // Today's screen time, saved as TorveRel's usage tracker saves it.
        new UsageRepository(0).addUsage(kid.getKidId(), DateProvider.INSTANCE.getCurrentDate(), Duration.ofMinutes(95), 0);

        DashboardActivity activity = open(DashboardActivity.class, IntentUtils.getIntentToLaunchParentalControl());
        String expected = "1 h 35 min";

        // The dashboard fragment's list of cards.
        RecyclerView cards = activity.getDashboardFragment().requireView().findViewById(R.id.recyclerView);
        String[] shown = new String[1];
        waitFor(() -> {
            // All cards laid out at once, as on a tall screen.
            cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            cards.layout(0, 0, 1080, 20000);
            TextView today = cards.findViewById(R.id.app_usage_today_time);
            shown[0] = today == null ? null : today.getText().toString();
            return expected.equals(shown[0]);
        });
        assertEquals(expected, shown[0]);
        // The content page card, a switch row as a whole, shows its title.
        SwitchListView[] contentPage = new SwitchListView[1];
        waitFor(() -> {
            RecyclerView all = cards(activity);
            for (int i = 0; i < all.getChildCount(); i++) {
                if (all.getChildAt(i) instanceof SwitchListView) {
                    contentPage[0] = (SwitchListView) all.getChildAt(i);
                }
            }
            return contentPage[0] != null;
        });
        assertEquals(activity.getString(R.string.content_page_card_title), contentPage[0].getTitleTextView().getText().toString());
    }

    /**
     * What the content card's row [row] starts for kid [kidId], whose companion app [app] (the
     * row stays disabled without it) is allowed, on a device with the contacts and all-files access.
     */
    public static Intent rowOpens(int kidId, int row, String app) {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS",
                "android.permission.MANAGE_EXTERNAL_STORAGE");
        ShadowEnvironment.addExternalDir("emulated");
        new AppsRoomLocalSource(ParentalControlDatabase.getInstance(context).getAppsDao())
                .insertApp(new AppModel(kidId, app, app + "/.Main", 0, 0, 0));
        DashboardActivity dashboard = open(DashboardActivity.class, IntentUtils.getIntentToLaunchParentalControl());
        View[] menu = new View[1];
        waitFor(() -> (menu[0] = cards(dashboard).findViewById(row)) != null && menu[0].isEnabled());
        menu[0].performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /** Lays out all the dashboard's cards at once, as on a tall screen. */
    public static RecyclerView cards(DashboardActivity activity) {
        RecyclerView cards = activity.getDashboardFragment().requireView().findViewById(R.id.recyclerView);
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 20000);
        return cards;
    }

    /** The screen time card's goal text, once it shows [expected] (or after a wait). */
    private static TextView goalShown(DashboardActivity activity, String expected) {
        TextView[] goal = new TextView[1];
        waitFor(() -> {
            View card = cards(activity).findViewById(R.id.screen_time_goal_card_text);
            goal[0] = card == null ? null : ((View) card.getParent()).findViewById(R.id.dashboard_card_header_sub_text);
            return goal[0] != null && expected.contentEquals(goal[0].getText());
        });
        return goal[0];
    }

    @Test
    public void screenTimeCardFollowsTheGoalSetForToday() {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS");
        ShadowEnvironment.addExternalDir("emulated");
        UserProfile kid = currentKid();
        kid.setLocked(true);
        UserProfileManager.dbHolder.upsertUser(kid);
        UserProfileManager.INSTANCE.setCurrentUserInfo(kid, false);
        new ObjectHolder(4).insertScreenTimeLimit(new TimeLimitModel(0, kid.getKidId(), 0, 15, 15, 15, 15, 15, 15, 15, 15));
        DashboardActivity dashboard = open(DashboardActivity.class, IntentUtils.getIntentToLaunchParentalControl());
        assertEquals("Goal: 15 min", goalShown(dashboard, "Goal: 15 min").getText().toString());

        // The parent sets a goal per day, 1 h 30 min today, on the screen time screen.
        ScreenTimeActivity screenTime = open(ScreenTimeActivity.class, new Intent(context, ScreenTimeActivity.class));
        RecyclerView days = screenTime.findViewById(R.id.recyclerView);
        waitFor(() -> days.getAdapter() != null);
        screenTime.findViewById(R.id.screen_time_customize_type).performClick();
        waitFor(() -> days.getAdapter() instanceof ScreenTimeCustomizeAdapter && !((ScreenTimeCustomizeAdapter) days.getAdapter()).getDays().isEmpty());
        ScreenTimeCustomizeAdapter perDay = (ScreenTimeCustomizeAdapter) days.getAdapter();
        for (int i = 0; i < perDay.getDays().size(); i++) {
            if (perDay.getDays().get(i).first == DateProvider.INSTANCE.getCurrentDate().getDayOfWeek()) {
                new TimeSetListener(i, perDay).onTimeSet(null, 1, 30);
            }
        }

        TextView goal = goalShown(dashboard, "Goal: 1 h 30 min");
        assertEquals("Goal: 1 h 30 min", goal.getText().toString());
        assertTrue(goal.isShown());
    }

    @Test
    public void contentCardFollowsTheAppsInSleepSetting() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS");
        ShadowEnvironment.addExternalDir("emulated");
        UserProfile kid = currentKid();
        DashboardActivity activity = open(DashboardActivity.class, IntentUtils.getIntentToLaunchParentalControl());
        waitFor(() -> cards(activity).findViewById(R.id.menu_app_in_sleep) != null);

        // The parent turns the apps in sleep on, as their setting screen saves it.
        UserProfile on = new UserProfile(0, "Mia", null, LocalDate.of(2018, 3, 1), "Bobby", false, true, 8,
                "", null, "#ffaa00", false, true, null, null, false, false);
        on.setKidId(kid.getKidId());
        UserProfileManager.dbHolder.upsertUser(on);
        UserProfileManager.INSTANCE.setCurrentUserInfo(on, false);
        SwitchCompat[] in = new SwitchCompat[1];
        waitFor(() -> {
            in[0] = ((SwitchListView) cards(activity).findViewById(R.id.menu_app_in_sleep)).switchButton;
            return in[0].isChecked();
        });
        assertTrue(in[0].isChecked());
    }

    /** A media row of the kid and the media store's row of it, as the gallery import leaves them. */
    private static void addMedia(SupportSQLiteDatabase db, int kidId, int id, String name, String type) {
        // A video's store row also has its length.
        String video = type.equals("video") ? ", duration" : "";
        db.execSQL("INSERT INTO temp_" + type + "s (original_id, display_name, relative_path, volume_name, mime_type" + video
                + ") VALUES (?, ?, 'DCIM/', 'external_primary', ?" + (video.isEmpty() ? "" : ", 1000") + ")",
                new Object[]{id, name, type + "/x"});
        db.execSQL("INSERT INTO media (kid_id, display_name, relative_path, volume_name, creation_date, media_type,"
                + " available, original_id, is_sync_album) VALUES (?, ?, 'DCIM/', 'external_primary', 1, ?, 'true', ?, 0)",
                new Object[]{kidId, name, type, id});
    }

    @Test
    public void contentCardCountsTheKidsImagesAndVideos() {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS",
                "android.permission.MANAGE_EXTERNAL_STORAGE");
        ShadowEnvironment.addExternalDir("emulated");
        UserProfile kid = currentKid();
        ParentalControlDatabase database = ParentalControlDatabase.getInstance(context);
        new AppsRoomLocalSource(database.getAppsDao()).insertApp(new AppModel(kid.getKidId(),
                "com.sec.kidsplat.kidsgallery", "com.sec.kidsplat.kidsgallery/.Main", 0, 0, 0));
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        addMedia(db, kid.getKidId(), 41, "a.jpg", "image");
        addMedia(db, kid.getKidId(), 42, "b.mp4", "video");
        DashboardActivity activity = open(DashboardActivity.class, IntentUtils.getIntentToLaunchParentalControl());

        // The parent adds a second photo while the dashboard is open, as the media import saves it.
        db.execSQL("INSERT INTO temp_images (original_id, display_name, relative_path, volume_name, mime_type)"
                + " VALUES (43, 'c.jpg', 'DCIM/', 'external_primary', 'image/x')");
        Media photo = new Media();
        photo.initMedia(0, kid.getKidId(), "c.jpg", "DCIM/", "external_primary", 1, "image", 43, false, 0);
        database.getMediaDao().insertMedias(List.of(photo));
        String expected = context.getResources().getQuantityString(R.plurals.plural_images, 2, 2);
        TextView[] counts = new TextView[1];
        waitFor(() -> {
            View media = cards(activity).findViewById(R.id.menu_media);
            counts[0] = media == null ? null : media.findViewById(R.id.item_description);
            return counts[0] != null && counts[0].getText().toString().startsWith(expected);
        });
        assertTrue(counts[0].getText().toString(), counts[0].getText().toString().startsWith(expected));
        assertTrue(counts[0].getText().toString(), counts[0].getText().toString()
                .endsWith(context.getResources().getQuantityString(R.plurals.plural_videos, 1, 1)));
    }

    /** Once the parent has agreed to the store's notice, the content card's store row opens the store's kids category. */
    @Test
    public void theStoreRowOpensTheStoresKidsCategory() {
        Application context = RuntimeEnvironment.getApplication();
        KidOnDevice.installApp(context, "com.sec.android.app.samsungapps", "Store");
        PreferenceStore.putString(context, "DISCLAIMER_GALAXY_STORE_DIALOG_SHOW", "true");

        Intent store = rowOpens(currentKid().getKidId(), R.id.menu_store, "com.sec.kidsplat.kidsgallery");
        assertEquals(StoreUris.categoryListUri, store.getData());
    }
}
