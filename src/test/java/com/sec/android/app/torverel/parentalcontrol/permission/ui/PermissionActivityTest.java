package com.sec.android.app.torverel.parentalcontrol.permission.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import permission.PermissionFragment;

/** The permission page of the setup wizard: the list of permissions, then continue to what they are for. */
public class PermissionActivityTest extends FreshDeviceTest {

    @Test
    public void continueShowsWhatThePermissionsAreFor() {
        PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        PermissionFragment list = (PermissionFragment) permissions.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Each app's line names the app.
        assertTrue(list.getBinding().appNameText.getText().toString().endsWith(permissions.getString(R.string.app_name)));
        // The collapsing bar leaves room between its title margins to draw the long title.
        CollapsingToolbarLayout bar = permissions.findViewById(R.id.collapsing_toolbar);
        assertTrue(bar.getHeight() - bar.getExpandedTitleMarginTop() - bar.getExpandedTitleMarginBottom() > bar.getExpandedTitleTextSize());

        permissions.findViewById(R.id.continue_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(permissions.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof PermissionInfoFragment);
    }
}
