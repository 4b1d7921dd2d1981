/*
 * Shows the screen for apps allowed after the time limit. It titles both the collapsing toolbar
 * and the action bar, places one AppInSleepSettingFragment in the content frame, and switches kids
 * mode to PARENT_CONTROL. Horizontal margins on the content frame are set in onCreate and again on
 * each configuration change. The up button logs an analytics event before closing the screen.
 */
package com.sec.android.app.torverel.parentalcontrol.appinsleep

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import analytics.AnalyticsHelper
import app.bitmap.ScreenUtils
import app.screen.KidsModeManager
import app.screen.KidsModeState
import app.viewmodel.AppInSleepSettingFragment
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.ExtendedAppBarActivity

class AppInSleepSettingActivity : ExtendedAppBarActivity() {
    companion object {
        const val initialValue = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = getString(R.string.allowed_apps_after_time_limit)
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        collapsingToolbarLayout?.let { it.title = title }
        supportActionBar?.title = title
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
        val fragmentManager = supportFragmentManager
        var fragment = fragmentManager.findFragmentById(R.id.contentFrame)
        // After recreation the FragmentManager restores the fragment into contentFrame, so adding
        // one only when none is found keeps a single instance.
        if (fragment == null) {
            fragment = AppInSleepSettingFragment()
            fragmentManager.beginTransaction().add(R.id.contentFrame, fragment).commitAllowingStateLoss()
        }
        KidsModeManager.changeState(KidsModeState.PARENT_CONTROL)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AnalyticsHelper.insertLogWithDefaults(12, "Page250", "event111", null)
            finish()
        }
        // Returns true for every item, so the superclass is never consulted.
        return true
    }
}
