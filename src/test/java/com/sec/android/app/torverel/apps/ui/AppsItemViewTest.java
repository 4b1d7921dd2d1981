package com.sec.android.app.torverel.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import activitymonitor.ActivityControllerListener;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.common.ui.KidsViewPager;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.start.ui.StartActivity;
import app.bitmap.DateProvider;
import app.limit.PlaytimeReminderView;
import app.torverel.local.ObjectHolder;
import app.torverel.util.ItemModel;
import app.torverel.util.UserProfileManager;
import garririo.domain.model.TimeLimitModel;
import garririo.domain.model.UserProfile;
import repository.UsageRepository;
import config.options.AppInfo2;
import config.options.AppKind;
import profile.ui.ProfileChooserViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

// A phone-sized screen, on which the home's pages show beside the hotseat.
@Config(qualifiers = "w400dp-h800dp")
public class AppsItemViewTest extends ProgramTest {

    public static apps.ui.AppsItemView find(View view, String packageName) {
        if (view.getTag() instanceof apps.ui.AppsItemView) {
            AppInfo2 app = ((apps.ui.AppsItemView) view.getTag()).getItemBinding().appInfo;
            if (app != null && packageName.equals(app.getPackageName())) {
                return (apps.ui.AppsItemView) view.getTag();
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                apps.ui.AppsItemView found = find(((ViewGroup) view).getChildAt(i), packageName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<apps.ui.AppsItemView> tiles) {
        if (view.getTag() instanceof apps.ui.AppsItemView) {
            tiles.add((apps.ui.AppsItemView) view.getTag());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), tiles);
        }
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Whether the picture shows something other than the tile's own background inside [area]. */
    private static boolean drawn(Bitmap picture, Rect area, int background) {
        for (int x = area.left; x < area.right; x++) {
            for (int y = area.top; y < area.bottom; y++) {
                if (picture.getPixel(x, y) != background) return true;
            }
        }
        return false;
    }

    /**
     * From the launcher start on a phone, a picture of the home (saved as target/home.png): each
     * tile shows its icon placeholder and its name inside the tile, the gift of a newly allowed app
     * its placeholder animation.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureOfTheHomeShowsEachTilesIconAndName() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ProfileChooserViewModel profiles = SetUpDevice.withAChild(application);
        profiles.getAppListRepository().insertApps(Collections.singletonList(new AppInfo2(
                UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId(), "org.example.paint", "org.example.paint.MainActivity", 0, 6, 0)));
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Intent next = shadowOf(Robolectric.buildActivity(StartActivity.class, launch).setup().get())
                .getNextStartedActivity();
        AppsActivity home = Robolectric.buildActivity(AppsActivity.class, next).setup().get();
        List<String> shown = SetUpDevice.shownApps(home, apps -> apps.contains("org.example.paint"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = home.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(new File("target", "home.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        List<apps.ui.AppsItemView> tiles = new ArrayList<>();
        collect(screen, tiles);
        assertEquals(shown.size(), tiles.size());
        for (apps.ui.AppsItemView tile : tiles) {
            Rect inTile = onScreen(tile.getItemBinding().getRoot());
            int background = picture.getPixel(inTile.left + 1, inTile.top + 1);
            boolean gift = tile.getItemBinding().appInfo.getPackType() == AppKind.PACKED;
            View icon = gift ? tile.getAnimationHolder().getTopView() : tile.getIconView();
            Rect iconArea = onScreen(icon);
            assertTrue(inTile.contains(iconArea));
            assertTrue(picture.getPixel(iconArea.centerX(), iconArea.centerY()) != background);
            if (!gift) {
                assertFalse(tile.getTitleView().getText().toString().isEmpty());
                assertTrue(inTile.contains(onScreen(tile.getTitleView())));
                assertTrue(drawn(picture, onScreen(tile.getTitleView()), background));
            }
        }
    }

    /** A tap on an allowed app's icon on the home opens the app, and the sandbox lets it start. */
    @Test
    public void tappingAnAllowedAppOpensIt() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ComponentName paint = SetUpDevice.launchablePaint(application);
        AppsActivity home = SetUpDevice.homeShowingPaint(application, paint.getClassName(), 0);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // The home's own requests (permissions) at its start.
        }

        // The home's pages are laid out in the next frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        apps.ui.AppsItemView icon = find(home.getWindow().getDecorView(), "org.example.paint");
        assertNotNull(icon);
        icon.getItemLayout().performClick();
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals(paint, opened.getComponent());
        ActivityControllerListener sandbox = new ActivityControllerListener();
        assertTrue(sandbox.onActivityStarting(opened, "org.example.paint"));
        assertFalse(sandbox.onActivityStarting(new Intent().setComponent(
                new ComponentName("org.example.chat", "org.example.chat.Main")), "org.example.chat"));
    }

    /** An app that the parent has just allowed shows on the home as a gift; a tap unpacks it, and it stays unpacked. */
    @Test
    public void aNewlyAllowedAppShowsAsAGiftThatATapUnpacks() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ProfileChooserViewModel profiles = SetUpDevice.withAChild(application);
        int kidId = UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId();
        profiles.getAppListRepository().insertApps(Collections.singletonList(
                new AppInfo2(kidId, "org.example.paint", "org.example.paint.MainActivity", 0, 6, 0)));
        AppsActivity home = Robolectric.buildActivity(AppsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        SetUpDevice.shownApps(home, shown -> shown.contains("org.example.paint"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        apps.ui.AppsItemView gift = find(home.getWindow().getDecorView(), "org.example.paint");
        assertEquals(AppKind.PACKED, gift.getItemBinding().appInfo.getPackType());
        assertEquals(View.VISIBLE, gift.getAnimationHolder().getTopView().getVisibility());
        gift.getItemLayout().performClick();
        int packed = -1;
        for (int i = 0; i < 100 && packed != 1; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            for (AppInfo2 app : profiles.getAppListRepository().getApps(kidId)) {
                if (app.getPackageName().equals("org.example.paint")) packed = app.getPackedFlag();
            }
        }
        assertEquals(AppKind.UNPACKED, gift.getItemBinding().appInfo.getPackType());
        assertEquals(1, packed);
    }

    /**
     * Screen time of 15 minutes, 10 of them used, the home open: the alarm at 3 minutes left shows
     * the reminder's picture of the child's friend over the home (saved as target/home-reminder.png).
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void threeMinutesBeforeTheScreenTimeEndsTheReminderShowsItsPictureOverTheHome() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions("com.samsung.torverel.PARENTALCONTROL_PERMISSION");
        ShadowSettings.setCanDrawOverlays(true);
        SetUpDevice.withAChild(application);
        // The parent turns the screen time on for the child: 15 minutes a day.
        UserProfile child = UserProfileManager.INSTANCE.getCurrentUserInfo();
        child.setLocked(true);
        UserProfileManager.dbHolder.upsertUser(child);
        UserProfileManager.INSTANCE.setCurrentUserInfo(child, false);
        int kid = child.getKidId();
        new ObjectHolder(4).insertScreenTimeLimit(new TimeLimitModel(0, kid, 0, 15, 15, 15, 15, 15, 15, 15, 15));
        new UsageRepository(0).addUsage(kid, DateProvider.INSTANCE.getCurrentDate(), Duration.ofMinutes(10), 0);
        AppsActivity home = Robolectric.buildActivity(AppsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        SetUpDevice.shownApps(home, shown -> !shown.isEmpty());

        // The home's alarm for 3 minutes left goes off.
        ShadowAlarmManager.ScheduledAlarm reminder = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(application.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent fires = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (fires != null && "com.sec.kidsplat.parentalcontrol.intent.action.PLAYTIME_ALARM".equals(fires.getAction())) {
                assertEquals(3, fires.getIntExtra("remaining_time", 0));
                reminder = alarm;
            }
        }
        assertNotNull(reminder);
        reminder.operation.send();
        ShadowWindowManagerImpl windows = Shadow.extract(application.getSystemService(WindowManager.class));
        PlaytimeReminderView[] shown = {null};
        for (int i = 0; i < 200 && (shown[0] == null || shown[0].imageView.getDrawable() == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            for (View window : windows.getViews()) {
                if (window instanceof PlaytimeReminderView) shown[0] = (PlaytimeReminderView) window;
            }
        }
        assertNotNull(shown[0]);

        // The picture: the home, dimmed as the reminder's window dims it, and the reminder on top.
        View screen = home.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        canvas.drawColor(android.graphics.Color.argb(46, 0, 0, 0));
        shown[0].draw(canvas);
        try (FileOutputStream out = new FileOutputStream(new File("target", "home-reminder.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The friend's picture for 3 minutes is drawn in the middle of the reminder.
        Rect image = onScreen(shown[0].imageView);
        assertTrue(image.width() > 0 && image.height() > 0);
        assertEquals(ItemModel.Companion.instance().cardColor(), picture.getPixel(image.centerX(), image.centerY()));
    }

    /** An app installed from the store while the home is up arrives as a gift; one tap shows its icon and name on the open home. */
    @Test
    public void aGiftFromTheStoreTappedOnceShowsItsIconAndName() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The device's animations are off, so the gift unpacks at the tap without its animation.
        Settings.System.putInt(application.getContentResolver(), "remove_animations", 1);
        KidOnDevice.installApp(application, "org.example.paint", "Paint");
        AppsActivity home = SetUpDevice.homeShowingPaint(application, "org.example.paint/org.example.paint.Main", 3);
        KidOnDevice.installApp(application, "org.example.books", "Books");
        shadowOf(application.getPackageManager()).setInstallSourceInfo("org.example.books",
                "com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps");
        application.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.books")));
        SetUpDevice.shownApps(home, shown -> shown.contains("org.example.books"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The page that holds it.
        apps.ui.AppsItemView gift = null;
        KidsViewPager pages = home.appsFragment.appsViewContainer.getViewPager();
        for (int page = 0; gift == null && page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            gift = find(home.getWindow().getDecorView(), "org.example.books");
        }
        assertEquals(AppKind.PACKED, gift.getItemBinding().appInfo.getPackType());
        gift.getItemLayout().performClick();
        for (int i = 0; i < 100 && gift.getIconView().getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            gift = find(home.getWindow().getDecorView(), "org.example.books");
        }
        assertEquals(View.VISIBLE, gift.getIconView().getVisibility());
        assertEquals("Books", gift.getTitleView().getText().toString());
        assertTrue(gift.getTitleView().isShown());
    }
}
