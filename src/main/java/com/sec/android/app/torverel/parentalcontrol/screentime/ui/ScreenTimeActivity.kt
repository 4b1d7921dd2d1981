/*
 * Hosts a single ScreenTimeFragment in contentFrame under the set_screen_time_goal title, and
 * keeps that frame's horizontal margins up to date when the configuration changes. onCreate adds
 * the fragment only when none is attached yet, so a fragment that the FragmentManager restores
 * after recreation is kept. In that restored case onCreate reapplies the margins itself. Choosing
 * the matching menu item logs an analytics event and then finishes.
 */
package com.sec.android.app.torverel.parentalcontrol.screentime.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.ExtendedAppBarActivity
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import analytics.AnalyticsHelper
import app.schedule.ui.ScreenTimeFragment

class ScreenTimeActivity : ExtendedAppBarActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = getString(R.string.set_screen_time_goal)
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        // Either toolbar view may be absent from the layout, so each is null-checked before it
        // gets the title.
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.title = title
        }
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = title
        }
        // After super.onCreate, a fragment restored from saved state is already attached here, and
        // adding another would stack a second one in the same container.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            ActivityHelper.addFragment(
                this,
                supportFragmentManager,
                ScreenTimeFragment(),
                48
            )
        } else {
            ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == 16908332) {
            AnalyticsHelper.insertLogWithDefaults(
                12,
                "Page247",
                "event111",
                null
            )
            finish()
        }
        // Returns true for every item, so no selection falls through to the superclass, even when
        // the activity stays open.
        return true
    }
}
