/*
 * Hosts the album list by placing an AlbumFragment in contentFrame. Unlike the sibling screens, it
 * sets no app bar title of its own.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui

import album.media.AlbumFragment
import android.content.res.Configuration
import android.os.Bundle
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.ExtendedAppBarActivity

/**
 * Activity contain Album Fragment
 */

class ManageMediaActivity : ExtendedAppBarActivity() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val albumsFragment = supportFragmentManager.findFragmentById(R.id.contentFrame)
        // The check is by type, so an empty frame, or one holding any other fragment, gets a new
        // AlbumFragment. An existing AlbumFragment is reused and only its margins are reset.
        if (albumsFragment !is AlbumFragment) {
            val newFragment = AlbumFragment()
            ActivityHelper.addFragment(this, supportFragmentManager, newFragment, 16)
        } else {
            ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 2)
        }
    }
}
