/*
 * Screen that shows usage details under a toolbar with an Up button. The detail fragment goes into
 * contentFrame, whose horizontal margins are set on create and set again when the configuration
 * changes.
 */
package com.sec.android.app.torverel.contentpage.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import app.ui.listeners.ActivityDetailFragment
import com.sec.android.app.torverel.R

class ActivityDetailActivity: AppCompatActivity() {

    /**
     * This callback only fires for configuration changes the activity handles itself. For other
     * changes the activity is recreated, and onCreate applies the margins.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScreenUtils.applyHorizontalMargins(findViewById<View>(R.id.contentFrame), 6)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appbar)

        ActivityHelper.configureActivity(this, 4)
        val toolbar = findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.my_apps)
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        //apply horizontal margins
        val contentFrame = findViewById<View>(R.id.contentFrame)
        ScreenUtils.applyHorizontalMargins(contentFrame, 6)

        val fragmentManager = supportFragmentManager
        // After recreation the fragment manager restores the earlier fragment into contentFrame,
        // so a new one is added only on a fresh start.
        val isFragmentEmpty = fragmentManager.findFragmentById(R.id.contentFrame) == null
        if(isFragmentEmpty){
            val activityDetailFragment = ActivityDetailFragment()
            // commitAllowingStateLoss doesn't throw if state has already been saved, but the add
            // may then be lost when the activity is restored.
            fragmentManager.beginTransaction().add(R.id.contentFrame, activityDetailFragment).commitAllowingStateLoss()
        }

    }

    /**
     * Every item is reported as handled. Only the Up (home) item does anything, and it closes this
     * screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> finish()
        }
        return true
    }
}
