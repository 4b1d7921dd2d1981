/*
 * Lets the user pick the app for the left or right side of the sleep screen, chosen by the
 * is_left_app intent extra. That flag decides the toolbar and action bar title in onCreate and
 * which analytics page the up button logs, so it is kept in a field rather than read once. A
 * single SelectAppInSleepFragment is added to the content frame, and horizontal margins are
 * reapplied when the configuration changes.
 */
package com.sec.android.app.torverel.parentalcontrol.appinsleep

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import analytics.AnalyticsHelper
import app.bitmap.ScreenUtils
import app.viewmodel.SelectAppInSleepFragment
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.ExtendedAppBarActivity

class SelectAppInSleepActivity : ExtendedAppBarActivity() {
    /**
     * Starts as false but is overwritten in onCreate before any menu item can arrive.
     */
    var isLeftApp = false

    companion object {
        const val initialValue = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra counts as the left app, e.g. an intent with no is_left_app gives the
        // left title and logs Page251 on up.
        isLeftApp = intent.getBooleanExtra("is_left_app", true)
        val title: String?
        if (isLeftApp) {
            title = getString(R.string.sleep_screen_left_app)
            val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
            collapsingToolbarLayout?.let { it.title = title }
            supportActionBar?.title = title
        } else {
            title = getString(R.string.sleep_screen_right_app)
            val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
            collapsingToolbarLayout?.let { it.title = title }
            supportActionBar?.title = title
        }
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
        val fragmentManager = supportFragmentManager
        var fragment = fragmentManager.findFragmentById(R.id.contentFrame)
        // Skips adding when a restored fragment already occupies contentFrame, which avoids
        // duplicates after recreation.
        if (fragment == null) {
            fragment = SelectAppInSleepFragment()
            fragmentManager.beginTransaction().add(R.id.contentFrame, fragment).commitAllowingStateLoss()
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (isLeftApp) {
                AnalyticsHelper.insertLogWithDefaults(12, "Page251", "event111", null)
            } else {
                AnalyticsHelper.insertLogWithDefaults(12, "Page252", "event111", null)
            }
            finish()
        }
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
    }
}
