/*
 * Hosts the album import screen: it titles the app bar and puts an ImportMediaFragment in
 * contentFrame, adding it only when none is there yet, so a recreated activity keeps the restored
 * one.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui

import album.media.ImportMediaFragment
import android.content.res.Configuration
import android.os.Bundle
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.ExtendedAppBarActivity

/**
 * Activity contain Gallery import Fragment
 */

class ImportAlbumActivity : ExtendedAppBarActivity() {

    /**
     * Runs only for configuration changes that the activity handles itself, and keeps
     * contentFrame's margins matching the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appbarTitle = getString(R.string.albums)
        // The collapsing toolbar may be missing from the layout, so each of it and the action bar
        // gets the same title only when present.
        val collapsingToolbar: CollapsingToolbarLayout? = findViewById(R.id.collapsing_toolbar)
        collapsingToolbar?.title = appbarTitle
        supportActionBar?.title = appbarTitle

        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            ActivityHelper.addFragment(this, supportFragmentManager, ImportMediaFragment(), 16)
        } else {
            // A fragment was restored with the activity, so only the margins need setting here.
            ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 2)
        }
    }
}
