/*
 * Hosts ContentSettingFragment in contentFrame under the content page title and reapplies that
 * frame's horizontal margins on configuration changes. The fragment is added only on a fresh
 * start, and a restored fragment only gets its margins set again.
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
import app.ui.callbacks.ContentSettingFragment

class ContentSettingActivity : ExtendedAppBarActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = getString(R.string.content_page_card_title)
        val collapsingToolbar = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        if (collapsingToolbar != null) {
            collapsingToolbar.title = title
        }
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = title
        }
        // A fragment restored after recreation is already attached at this point, so the fragment
        // is added only when the container is empty.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            ActivityHelper.addFragment(
                this,
                supportFragmentManager,
                ContentSettingFragment(),
                48
            )
        } else {
            ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Unlike the screen-time and lock-type screens, no analytics event is logged before
        // finishing. True is still returned for every item.
        if (menuItem.itemId == 16908332) finish()
        return true
    }
}
