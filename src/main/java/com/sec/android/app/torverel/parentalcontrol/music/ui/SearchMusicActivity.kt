/*
 * Hosts music search: it inflates the plain app bar layout, makes its toolbar the action bar and
 * ensures contentFrame holds a MusicSearchFragment.
 */
package com.sec.android.app.torverel.parentalcontrol.music.ui

import android.content.res.Configuration
import android.os.Bundle
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import app.mediaselect.MusicSearchFragment
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.BaseActivity

/**
 * Activity contain music search Fragment
 */

class SearchMusicActivity : BaseActivity() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appbar)
        setSupportActionBar(findViewById(R.id.toolbar))
        val tabsFragment = supportFragmentManager.findFragmentById(R.id.contentFrame)
        // Anything other than a MusicSearchFragment in contentFrame, including nothing, causes a
        // new one to be added. An existing one is kept and only its margins are reset.
        if (tabsFragment !is MusicSearchFragment) {
            val newFragment = MusicSearchFragment()
            ActivityHelper.addFragment(this, supportFragmentManager, newFragment, 48)
        } else {
            ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
        }
    }
}
