/*
 * Fades the collapsing toolbar's action-bar title as the app bar scrolls, using one shared offset
 * listener that activities attach and detach, and sets the collapsing toolbar's title.
 */
package com.sec.android.app.torverel.parentalcontrol.common.utils;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sec.android.app.torverel.R;

public class CollapsingToolbarUtils {

    /**
     * Register and unregister must pass this same static instance for removal to match. Title
     * alpha is the negated ratio of Y to scroll range: Y = -50 with range 100 gives 0.5.
     */
    final static AppBarLayout.OnOffsetChangedListener onOffsetChangedListener = (layout, verticalOffset) -> {
        float alpha = layout.getY() / layout.getTotalScrollRange();

        TextView actionBarTitle = layout.findViewById(R.id.action_title);
        if (actionBarTitle != null) {
            actionBarTitle.setAlpha(-alpha);
        }
    };

    /**
     * The app_bar lookup is used unchecked, so an activity without that view throws
     * NullPointerException.
     */
    public static void setActionChangeListener(@NonNull Activity activity, boolean register) {
        AppBarLayout appBarLayout = activity.findViewById(R.id.app_bar);
        if (register) {
            appBarLayout.addOnOffsetChangedListener(onOffsetChangedListener);
        } else {
            appBarLayout.removeOnOffsetChangedListener(onOffsetChangedListener);
        }
    }

    public static void setTitle(@NonNull Activity activity, String title) {
        CollapsingToolbarLayout collapsingToolBar = activity.findViewById(R.id.collapsing_toolbar);
        if (collapsingToolBar != null) {
            collapsingToolBar.setTitle(title);
        }
    }
}
