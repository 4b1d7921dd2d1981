/*
 * Sets the bedtimes title on both the collapsing toolbar and the action bar. It adds
 * BedtimeFragment to the content frame once and keeps the content frame's horizontal margins
 * current across configuration changes.
 */
package com.sec.android.app.torverel.parentalcontrol.bedtime

import android.content.res.Configuration
import android.os.Bundle
import app.bitmap.ScreenUtils
import app.screen.KidsModeManager
import app.screen.KidsModeState
import app.sleeptime.BedtimeFragment
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.ExtendedAppBarActivity

/**
 * Lists bedtimes through BedtimeFragment and switches kids mode to PARENT_CONTROL.
 */
class ManageBedTimeActivity : ExtendedAppBarActivity() {
    companion object {
        const val initialValue = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = getString(R.string.bedtimes)
        // With no collapsing_toolbar in the layout the lookup gives null, and only the action bar
        // title is set.
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        collapsingToolbarLayout?.let { it.title = title }
        supportActionBar?.title = title
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
        val fragmentManager = supportFragmentManager
        var fragment = fragmentManager.findFragmentById(R.id.contentFrame)
        // This check finds a fragment restored after recreation, so a second BedtimeFragment is
        // never stacked on it.
        if (fragment == null) {
            fragment = BedtimeFragment()
            fragmentManager.beginTransaction().add(R.id.contentFrame, fragment).commitAllowingStateLoss()
        }
        // Runs on every onCreate, including recreation, not only on the first launch.
        KidsModeManager.changeState(KidsModeState.PARENT_CONTROL)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
    }
}
