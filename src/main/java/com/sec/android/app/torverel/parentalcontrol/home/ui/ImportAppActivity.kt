/*
 * Shows the app-selection screen under a collapsing app bar titled with select_items. It adds an
 * ImportAppFragment to contentFrame unless one is already there, and it closes on the back key.
 */
package com.sec.android.app.torverel.parentalcontrol.home.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.BaseActivity

import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import app.importer.ImportAppFragment

/**
 * Activity hosting the screen for selecting apps to import.
 */
class ImportAppActivity : BaseActivity() {

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Any BACK key event, down or up, finishes the activity and is consumed, so the superclass
        // never sees it.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extended_appbar)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        val title = getString(R.string.select_items)
        findViewById<CollapsingToolbarLayout?>(R.id.collapsing_toolbar)?.title = title
        supportActionBar?.title = title

        val existingFragment = supportFragmentManager.findFragmentById(R.id.contentFrame)
        // On recreation the restored ImportAppFragment is reused and only its margins are applied;
        // a new fragment goes through showFragment.
        if (existingFragment !is ImportAppFragment) {
            ActivityHelper.showFragment(this, supportFragmentManager, ImportAppFragment(), 16)
        } else {
            ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 2)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Keeps the content frame's horizontal margins in step with the new configuration.
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 2)
    }
}
