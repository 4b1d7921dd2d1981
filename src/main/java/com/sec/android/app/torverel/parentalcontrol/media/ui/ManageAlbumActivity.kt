/*
 * Hosts the media screen of an album: it titles the app bar and places a MediaFragment in
 * contentFrame unless the fragment manager already holds one there.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui

import album.media.MediaFragment
import android.content.res.Configuration
import android.os.Bundle
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.ExtendedAppBarActivity

/**
 * Activity contain Add media Fragment
 */

class ManageAlbumActivity : ExtendedAppBarActivity() {

    /**
     * Keeps contentFrame's horizontal margins in step with each configuration change delivered to
     * this activity.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appbarTitle = getString(R.string.media)
        val collapsingToolbar: CollapsingToolbarLayout? = findViewById(R.id.collapsing_toolbar)
        collapsingToolbar?.title = appbarTitle
        supportActionBar?.title = appbarTitle

        // A fragment already in contentFrame came back with the activity, so no second one is
        // added, and that branch only resets the margins.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            ActivityHelper.addFragment(this, supportFragmentManager, MediaFragment(), 16)
        } else {
            ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 2)
        }
    }
}
