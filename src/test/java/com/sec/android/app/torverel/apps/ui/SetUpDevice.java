package com.sec.android.app.torverel.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.kids.ui.AddState;
import app.pin.PinViewModel;
import app.torverel.data.ProfileFactory;
import app.torverel.util.UserProfileManager;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.parentalcontrol.profile.ui.ProfileChooserActivity;
import config.options.AppInfo2;
import profile.ui.ProfileChooserViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;

/**
 * A device set up through the program's own writers: a child profile added the way the profile
 * screen adds one (the user, the profile count, its starting apps, the current profile), the
 * parent's PIN saved.
 */
public final class SetUpDevice {
    private SetUpDevice() {
    }

    /** Sets the device up; returns the new profile's view model, whose apps repository the home reads. */
    public static ProfileChooserViewModel withAChild(Application application) throws InterruptedException {
        ProfileChooserViewModel profiles = new ProfileChooserViewModel(application);
        profiles.addProfile(new ProfileFactory(10).create(null, null, "Mia", null));
        for (int i = 0; i < 200 && profiles.getState().getValue() != AddState.SAVED; i++) {
            Thread.sleep(25);
        }
        assertEquals(AddState.SAVED, profiles.getState().getValue());
        new PinViewModel(application).savePin("1357");
        return profiles;
    }

    /** Sets the device up with Mia, then Ben, and chooses [name] in the profile chooser; returns the chosen child's id. */
    public static int withTwoChildrenChoosing(Application application, String name) throws InterruptedException {
        ProfileChooserViewModel profiles = withAChild(application);
        profiles.addProfile(new ProfileFactory(10).create(null, null, "Ben", null));
        return choose(name, () -> profiles.getState().getValue() == AddState.SAVED);
    }

    /** Opens the profile chooser and taps [name] once [ready] holds; returns the chosen child's id. */
    public static int choose(String name, BooleanSupplier ready) throws InterruptedException {
        ProfileChooserActivity chooser = Robolectric.buildActivity(ProfileChooserActivity.class).setup().visible().get();
        RecyclerView grid = chooser.findViewById(R.id.choose_profile_grid);
        for (int i = 0; i < 200 && (grid.getAdapter().getItemCount() < 2 || !ready.getAsBoolean()
                || grid.findViewHolderForAdapterPosition(1) == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        KidOnDevice.settle();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (KidOnDevice.textsShown(grid.findViewHolderForAdapterPosition(i).itemView).contains(name)) {
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        KidOnDevice.settle();
        assertTrue(chooser.isFinishing());
        return UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId();
    }

    /** Puts org.example.paint, with a launcher activity, on the device; that activity. */
    public static ComponentName launchablePaint(Application application) throws Exception {
        ComponentName paint = new ComponentName("org.example.paint", "org.example.paint.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(paint);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(paint, launcher);
        return paint;
    }

    /** Sets the device up with org.example.paint allowed ([activity], on screen [screen]); opens the home once it shows it. */
    public static AppsActivity homeShowingPaint(Application application, String activity, int screen) throws InterruptedException {
        withAChild(application).getAppListRepository().insertApps(Collections.singletonList(new AppInfo2(
                UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId(), "org.example.paint", activity, screen, 0, 1)));
        AppsActivity home = Robolectric.buildActivity(AppsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        assertTrue(shownApps(home, shown -> shown.contains("org.example.paint")).contains("org.example.paint"));
        return home;
    }

    /** The packages that the home shows, once they meet [until] (or after a wait). */
    public static List<String> shownApps(AppsActivity home, Predicate<List<String>> until) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            List<?> items = home.appsFragment.getBinding().items;
            if (items != null) {
                for (Object app : items) {
                    shown.add(((AppInfo2) app).getPackageName());
                }
                if (until.test(shown)) {
                    break;
                }
            }
        }
        return shown;
    }

    /** A tap as the device sends it: a down and an up at the view's centre, dispatched through the activity. */
    public static void tap(android.view.Window.Callback activity, View view) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
