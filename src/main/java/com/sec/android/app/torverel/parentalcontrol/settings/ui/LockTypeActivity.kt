/*
 * Hosts LockTypeFragment in contentFrame under the lock type title and keeps the frame's
 * horizontal margins current across configuration changes. The fragment is added only when the
 * container is empty, and a restored one only gets its margins reapplied. Choosing the matching
 * menu item logs an analytics event for this page and then finishes.
 */
package com.sec.android.app.torverel.parentalcontrol.settings.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.ExtendedAppBarActivity
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import analytics.AnalyticsHelper
import app.ui.callbacks.LockTypeFragment

class LockTypeActivity : ExtendedAppBarActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = getString(R.string.settings_lock_type_title)
        // Both the collapsing toolbar and the action bar may be missing, so each one gets the
        // title only when it exists.
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.title = title
        }
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = title
        }
        // Once super.onCreate has run, a fragment restored from saved state is already present, so
        // this check stops a duplicate from being added.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            ActivityHelper.addFragment(
                this,
                supportFragmentManager,
                LockTypeFragment(),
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
                "Page239",
                "event111",
                null
            )
            finish()
        }
        // True is returned for every item, including ones that do not finish the activity.
        return true
    }
}
