package com.sec.android.app.torverel.parentalcontrol.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.config.WallpaperTheme;
import app.importer.ChangeWallpaperFragment;
import app.importer.EditHomeFragment;
import app.importer.EditableAppView;
import app.theme.ThemeResources;
import app.torverel.util.UserProfileManager;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.AppsActivity;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import com.sec.android.app.torverel.start.ui.StartActivity;
import config.options.AppInfo2;
import profile.ui.ProfileChooserViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The home's "Change wallpaper" menu opens the editor as the wallpaper picker; the home shows what it saves.
 * The editor lays out and changes the child's apps.
 */
public class EditHomeActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aColourPickedAndDoneIsSavedAsTheChildsWallpaper() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SetUpDevice.withAChild(application);
        int kidId = UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId();
        ActivityController<AppsActivity> home = Robolectric.buildActivity(AppsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        SetUpDevice.shownApps(home.get(), shown -> !shown.isEmpty());
        home.pause().stop();
        ChangeWallpaperFragment wallpaper = openWallpaperEditor();
        EditHomeActivity editor = (EditHomeActivity) wallpaper.requireActivity();
        WallpaperColorPicker picker = wallpaper.getColorPicker();
        int cyan = picker.adapter.getColorNames().indexOf("COLOR4");
        RecyclerView.ViewHolder swatch = picker.findViewHolderForAdapterPosition(cyan);
        swatch.itemView.performClick();
        wallpaper.getBottomNavigation().setSelectedItemId(R.id.menu_done);

        assertEquals("COLOR4", savedTheme(application, kidId, "COLOR4"));
        // The editor closes, and the home draws the child's new wallpaper (the screens that show
        // the profile redraw now, not in the next test).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(editor.isFinishing());
        assertEquals(WallpaperTheme.COLOR4, ThemeResources.theme);

        // The home that the child returns to shows the colour as its background.
        home.restart().start().resume();
        int colour = application.getColor(WallpaperTheme.COLOR4.colorRes);
        assertEquals(Integer.toHexString(colour), Integer.toHexString(backgroundColour(home.get(), colour)));
    }

    /** On a phone's screen the last colour of the row, tapped at its centre and done, is the child's saved wallpaper. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void theLastColourTappedAtItsCentreIsSaved() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SetUpDevice.withAChild(application);
        int kidId = UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId();
        ChangeWallpaperFragment wallpaper = openWallpaperEditor();
        EditHomeActivity editor = (EditHomeActivity) wallpaper.requireActivity();
        WallpaperColorPicker picker = wallpaper.getColorPicker();
        int last = picker.adapter.getColorNames().size() - 1;
        SetUpDevice.tap(editor, picker.findViewHolderForAdapterPosition(last).itemView);
        wallpaper.getBottomNavigation().setSelectedItemId(R.id.menu_done);

        String expected = picker.adapter.getColorNames().get(last);
        assertEquals(expected, savedTheme(application, kidId, expected));
    }

    /** From the home's menu: a picture picked in the children's gallery and Done is saved as the child's wallpaper, and the home shows it, also after a new launcher start. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPicturePickedInTheGalleryAndDoneIsSavedAsTheChildsWallpaper() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SetUpDevice.withAChild(application);
        int kidId = UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId();
        KidOnDevice.installApp(application, "com.sec.kidsplat.kidsgallery", "My Gallery");
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo("com.sec.kidsplat.kidsgallery")
                .setLongVersionCode(1_040_000_002L);
        shadowOf(application).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        ShadowEnvironment.addExternalDir("emulated");
        int picked = 0xFF3366CC;
        Bitmap picture = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(picked);
        File file = new File(application.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<AppsActivity> home = Robolectric.buildActivity(AppsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        SetUpDevice.shownApps(home.get(), shown -> !shown.isEmpty());
        home.pause().stop();
        ChangeWallpaperFragment wallpaper = openWallpaperEditor();
        EditHomeActivity editor = (EditHomeActivity) wallpaper.requireActivity();
        wallpaper.requireView().findViewById(R.id.gallery_picker).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals("com.sec.kidsplat.mediagallery.action.IMAGES_PICKER", picker.intent.getAction());
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.sec.kidsplat.mediagallery.extra.FILE_PATH", file.getAbsolutePath()));
        for (int i = 0; i < 200 && wallpaper.getGalleryFilePath() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        wallpaper.getBottomNavigation().setSelectedItemId(R.id.menu_done);

        assertEquals("GALLERY", savedTheme(application, kidId, "GALLERY"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(editor.isFinishing());
        assertEquals(file.length(), new File(new File(application.getFilesDir(), "wallpaper"), String.valueOf(kidId)).length());

        // The home that the child returns to, and the home of a new launcher start, show the picture.
        home.restart().start().resume();
        assertEquals(Integer.toHexString(picked), Integer.toHexString(backgroundColour(home.get(), picked)));
        UserProfileManager.INSTANCE.reinitialize();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        AppsActivity next = Robolectric.buildActivity(AppsActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        assertEquals(Integer.toHexString(picked), Integer.toHexString(backgroundColour(next, picked)));
    }

    /** The colour of the middle of the home's background, once it is [expected] (or after a wait). */
    private static int backgroundColour(AppsActivity home, int expected) throws InterruptedException {
        Bitmap background = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 200 && background.getPixel(2, 2) != expected; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            Drawable shown = home.getWindow().getDecorView().getBackground();
            shown.setBounds(0, 0, 4, 4);
            shown.draw(new Canvas(background));
        }
        return background.getPixel(2, 2);
    }

    /** From the home's menu: the editor as the wallpaper picker. */
    private static ChangeWallpaperFragment openWallpaperEditor() {
        Intent fromTheHomeMenu = new Intent().setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.home.ui.EditHomeActivity").putExtra("is_wallpaper_editor", true);
        EditHomeActivity editor = Robolectric.buildActivity(EditHomeActivity.class, fromTheHomeMenu).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (ChangeWallpaperFragment) editor.getSupportFragmentManager().findFragmentByTag("d");
    }

    /** The child's saved theme, once it is [expected] (or after a wait). */
    private static String savedTheme(Application application, int kidId, String expected) throws InterruptedException {
        String saved = null;
        for (int i = 0; i < 200 && !expected.equals(saved); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            try (Cursor row = ParentalControlDatabase.getInstance(application).getOpenHelper().getReadableDatabase()
                    .query("SELECT theme FROM users WHERE _id = ?", new Object[]{kidId})) {
                saved = row.moveToFirst() ? row.getString(0) : null;
            }
        }
        return saved;
    }

    /** From the dashboard's apps card: the editor lays the child's home out, the hotseat apart from the pages. */
    @Test
    public void theEditorShowsTheChildsHotseatApartFromThePages() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ProfileChooserViewModel profiles = SetUpDevice.withAChild(application);
        int kidId = UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId();
        // The hotseat holds the apps of screen -99.
        profiles.getAppListRepository().insertApps(Collections.singletonList(
                new AppInfo2(kidId, "org.example.paint", "org.example.paint.MainActivity", -99, 0, 1)));
        List<String> onHotseat = new ArrayList<>();
        List<String> onPages = new ArrayList<>();
        for (AppInfo2 app : profiles.getAppListRepository().getApps(kidId)) {
            (app.getScreenId() == -99 ? onHotseat : onPages).add(app.getPackageName());
        }
        Intent fromTheDashboard = new Intent().setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.home.ui.EditHomeActivity").putExtra("from_dashboard", true);
        EditHomeActivity editor = Robolectric.buildActivity(EditHomeActivity.class, fromTheDashboard).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        EditHomeFragment edit = (EditHomeFragment) editor.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        List<String> hotseat = new ArrayList<>();
        for (AppInfo2 app : edit.getHotseatEditor().getAppList()) {
            hotseat.add(app.getPackageName());
        }
        List<String> pages = new ArrayList<>();
        for (AppInfo2 app : edit.getPageEditor().getAppList()) {
            pages.add(app.getPackageName());
        }
        assertTrue(hotseat.contains("org.example.paint"));
        assertEquals(onHotseat, hotseat);
        assertEquals(onPages, pages);
    }

    /** From the home's menu: an app deleted in the editor and saved leaves the child's stored apps (the others stay, once each) and the home it returns to. */
    @Test
    public void anAppDeletedAndSavedLeavesTheChildsApps() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ProfileChooserViewModel profiles = SetUpDevice.withAChild(application);
        int kidId = UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId();
        ActivityController<AppsActivity> home = Robolectric.buildActivity(AppsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        assertTrue(SetUpDevice.shownApps(home.get(), shown -> shown.contains("com.sec.kidsplat.kidsbrowser")).contains("com.sec.kidsplat.kidsbrowser"));
        home.pause().stop();
        List<String> kept = packages(profiles.getAppListRepository().getApps(kidId));
        assertTrue(kept.remove("com.sec.kidsplat.kidsbrowser"));
        Intent fromTheHomeMenu = new Intent().setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.home.ui.EditHomeActivity").putExtra("is_wallpaper_editor", false);
        EditHomeActivity editor = Robolectric.buildActivity(EditHomeActivity.class, fromTheHomeMenu).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        EditableAppView browser = find(editor.getWindow().getDecorView(), "com.sec.kidsplat.kidsbrowser");
        browser.performLongClick();
        browser.popup.getContentView().findViewById(R.id.button_delete).performClick();
        editor.findViewById(R.id.edit_button_save).performClick();
        List<String> stored = null;
        for (int i = 0; i < 200 && !kept.equals(stored); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            stored = packages(profiles.getAppListRepository().getApps(kidId));
        }
        assertEquals(kept, stored);
        home.restart().start().resume();
        assertFalse(SetUpDevice.shownApps(home.get(), shown -> !shown.contains("com.sec.kidsplat.kidsbrowser")).contains("com.sec.kidsplat.kidsbrowser"));
    }

    /** From the dashboard's apps row: the editor's Add opens the app import, and the apps picked there and saved reach the child's home; the editor closes. */
    @Test
    public void appsAddedInTheEditorReachTheChildsHome() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SetUpDevice.withAChild(application);
        int kidId = UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId();
        KidOnDevice.installApp(application, "org.example.books", "Books");
        Intent row = DashboardActivityTest.rowOpens(kidId, R.id.menu_apps, "com.sec.kidsplat.kidsbrowser");
        assertEquals(EditHomeActivity.class.getName(), row.getComponent().getClassName());
        EditHomeActivity editor = DashboardActivityTest.open(EditHomeActivity.class, row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The toolbar's Add.
        editor.findViewById(R.id.action_add).performClick();
        Intent add = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(ImportAppActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.hasExtra("allowed_apps"));
        ImportAppActivity importing = DashboardActivityTest.open(ImportAppActivity.class, add);
        KidOnDevice.settle();
        RecyclerView apps = importing.findViewById(R.id.recycler_view);
        View books = null;
        for (int i = 0; i < apps.getChildCount(); i++) {
            if (KidOnDevice.textsShown(apps.getChildAt(i)).contains("Books")) {
                books = apps.getChildAt(i);
            }
        }
        books.performClick();
        ((BottomNavigationView) importing.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_done);
        KidOnDevice.settle();
        assertTrue(importing.isFinishing());
        shadowOf(editor).receiveResult(add, shadowOf(importing).getResultCode(), shadowOf(importing).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SetUpDevice.tap(editor, editor.findViewById(R.id.edit_button_save));
        DashboardActivityTest.waitFor(editor::isFinishing);
        assertTrue(editor.isFinishing());

        AppsActivity home = Robolectric.buildActivity(AppsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        assertTrue(SetUpDevice.shownApps(home, shown -> shown.contains("org.example.books")).contains("org.example.books"));
        // A new editor has no unsaved changes: its Cancel closes it.
        EditHomeActivity again = DashboardActivityTest.open(EditHomeActivity.class, row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SetUpDevice.tap(again, again.findViewById(R.id.edit_button_cancel));
        assertTrue(again.isFinishing());
    }

    private static List<String> packages(List<AppInfo2> apps) {
        List<String> packages = new ArrayList<>();
        for (AppInfo2 app : apps) {
            packages.add(app.getPackageName());
        }
        Collections.sort(packages);
        return packages;
    }

    private static EditableAppView find(View view, String packageName) {
        if (view instanceof EditableAppView && packageName.equals(((AppInfo2) view.getTag()).getPackageName())) {
            return (EditableAppView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditableAppView found = find(((ViewGroup) view).getChildAt(i), packageName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
