/*
 * Hosts the music list: it titles the app bar and puts a MusicListFragment in contentFrame only
 * when that frame is empty.
 */
package com.sec.android.app.torverel.parentalcontrol.music.ui

import android.content.res.Configuration
import android.os.Bundle
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import app.mediaselect.MusicListFragment
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.ExtendedAppBarActivity

/**
 * Activity contain music list Fragment
 */

class ManageMusicActivity : ExtendedAppBarActivity() {

    /**
     * Reapplies contentFrame's horizontal margins after each configuration change this activity
     * receives.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appbarTitle = getString(R.string.music)
        val collapsingToolbar: CollapsingToolbarLayout? = findViewById(R.id.collapsing_toolbar)
        collapsingToolbar?.title = appbarTitle
        supportActionBar?.title = appbarTitle

        // An occupied frame means the fragment manager restored the list, so it is not added
        // twice, and only the margins are reset.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            ActivityHelper.addFragment(this, supportFragmentManager, MusicListFragment(), 16)
        } else {
            ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 2)
        }
    }
}
