/*
 * Static helpers that act on an Activity's window and fragment manager. They add a window
 * extension flag, add a fragment into a container view (optionally with horizontal margins), set
 * the decor background and finish the activity on a swipe. The window helpers ignore a null
 * activity, but the fragment helpers reject one.
 */
package com.sec.android.app.torverel.common.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.core.util.Preconditions;
import com.samsung.android.compat.SemView;

public class ActivityUtils {

    public static void addFlagToResizeFullScreenWindow(Activity activity) {
        if (activity != null) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            // Extension flag for full screen resizing
            SemView.semAddExtensionFlags(attrs, 1);
            // setAttributes is what passes the changed params to the window, so the flag only
            // takes effect after this call.
            activity.getWindow().setAttributes(attrs);
        }
    }

    public static void addFragmentToActivity(@NonNull Activity activity, @NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId) {
        // The activity is only null-checked here and not otherwise used. A null argument throws
        // NullPointerException.
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // add may then be lost on restore. The commit is also scheduled to run later, not before
        // this method returns.
        transaction.commitAllowingStateLoss();
    }

    public static void addMarginFragmentToActivity(@NonNull Activity activity, @NonNull FragmentManager fragmentManager,
                                                   @NonNull Fragment fragment, int frameId) {
        addFragmentToActivity(activity, fragmentManager, fragment, frameId);
        // The margin goes on the container view that frameId finds in the activity's layout. That
        // view exists before the pending transaction runs; if there is no such view, the call
        // receives null.
        DisplayUtils.setHorizontalMargin(activity.findViewById(frameId));
    }

    public static void setWindowBackground(Activity activity, Drawable background) {
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                // Sets the background on the decor view. A null window skips the call.
                window.getDecorView().setBackground(background);
            }
        }
    }

    /**
     * A swipe on the content page leaves it for TorveRel: the activity is finished. A null
     * activity is ignored.
     */
    public static void onSwipe(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
