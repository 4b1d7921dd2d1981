/*
 * Hosts the app-import screen. It sets up a toolbar with a collapsing title and puts one
 * ImportAppFragment in the content frame, reusing the existing fragment when the activity is
 * recreated. It then connects a new ImportAppPresenter to that fragment. The content frame's side
 * margin is applied again after each configuration change.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ActivityUtils;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.parentalcontrol.common.utils.CollapsingToolbarUtils;

public class ImportAppActivity extends AppCompatActivity {
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key code is checked, not the action, so the first back event, normally the
        // key-down, ends the activity before the default back handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Margins can depend on screen width, so they are applied again after a rotation or
        // resize.
        DisplayUtils.setHorizontalMargin(findViewById(R.id.contentFrame));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extended_appbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CollapsingToolbarUtils.setTitle(this, getString(R.string.select_items));

        ImportAppFragment importAppFragment =
            (ImportAppFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // The fragment manager restores the fragment after recreation; adding a fresh one only
        // when none exists prevents duplicates in the frame.
        if (importAppFragment == null) {
            importAppFragment = ImportAppFragment.newInstance();
            ActivityUtils.addMarginFragmentToActivity(this, getSupportFragmentManager(),
                importAppFragment, R.id.contentFrame);
        } else {
            // The helper sets the margin when it adds a new fragment, so a restored fragment needs
            // the margin set here.
            DisplayUtils.setHorizontalMargin(findViewById(R.id.contentFrame));
        }

        // A presenter is built on every create, including recreation, and is handed the current
        // fragment; this activity keeps no reference to it.
        new ImportAppPresenter(importAppFragment);
    }
}
