package com.sec.android.app.torverel.parentalcontrol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * What the setup wizard leaves behind for the parent's screens: one kid's profile row and the
 * setup record that marks it active, and the profile chosen as the profile chooser does. Also
 * waits for the use cases that run off the main thread.
 */
public final class KidOnDevice {
    private KidOnDevice() {
    }

    public static void add(Context context, int kidId, String name) {
        SupportSQLiteDatabase db = ParentalControlDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
        // The database stays open from one test to the next: each test starts from no kid.
        for (String table : new String[]{"apps", "contacts", "media", "users"}) {
            db.execSQL("DELETE FROM " + table);
        }
        db.execSQL("DELETE FROM setup_info");
        db.execSQL("INSERT INTO users (_id, name, color, birth_date, friend, show_content_page, show_recommended_app,"
                + " storage_location, creation_time, use_screen_time, use_app_in_sleep, enable_left_app_in_sleep,"
                + " enable_right_app_in_sleep) VALUES (?, ?, '', 20150101, 'DEFAULT', 1, 1, 0, '20260101000000', 0, 0, 0, 0)",
                new Object[]{kidId, name});
        db.execSQL("INSERT INTO setup_info (_id, device_provision, current_user_id) VALUES (?, 1, ?)",
                new Object[]{kidId, kidId});
        // The setup's custom step starts the theme (CustomApplier.finishWithSuccess).
        if (ThemeManager.getInstance() == null) {
            ThemeManager.initInstance();
        }
        UserInfo user = new UserInfo();
        user.setId(kidId);
        user.setUserName(name);
        CurrentUserMgr.getInstance().setCurrentUser(user, false);
    }

    /** Lets background work post its answers, then runs them on the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            TimeUnit.MILLISECONDS.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** An app installed on the device with a launcher activity. */
    public static void installApp(Context context, String packageName, String label) {
        ShadowPackageManager pm = Shadows.shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = true;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        ActivityInfo activity = pm.addActivityIfNotPresent(main);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = info.applicationInfo;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** The texts that a screen shows, in view order. */
    public static List<String> textsShown(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
