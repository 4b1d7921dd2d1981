/*
 * Bedtime detail screen built with a toolbar and Up navigation, one fragment in contentFrame, and
 * horizontal margins that are set in onCreate and set again when the configuration changes.
 */
package com.sec.android.app.torverel.contentpage.bedtime

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import com.sec.android.app.torverel.R
import contentpage.bedtime.BedTimeDetailFragment

class BedTimeDetailActivity : AppCompatActivity() {

    /**
     * This runs in place of recreation only for configuration changes the activity declares it
     * handles, which is why the margins are set here as well as in onCreate.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Apply horizontal margins
        val contentFrame = findViewById<View>(R.id.contentFrame)
        ScreenUtils.applyHorizontalMargins(contentFrame, 6)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appbar)

        ActivityHelper.configureActivity(this, 4)
        val toolbar = findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.bedtimes)
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Apply horizontal margins
        val contentFrame = findViewById<View>(R.id.contentFrame)
        ScreenUtils.applyHorizontalMargins(contentFrame, 6)

        val fragmentManager = supportFragmentManager
        val isFragmentEmpty = fragmentManager.findFragmentById(R.id.contentFrame) == null
        // Skipping the add when a fragment is already present avoids a duplicate after recreation,
        // because the fragment manager puts the saved fragment back on its own.
        if(isFragmentEmpty){
            val bedTimeDetailFragment = BedTimeDetailFragment()
            fragmentManager.beginTransaction().add(R.id.contentFrame, bedTimeDetailFragment).commitAllowingStateLoss()
        }
    }

    /**
     * Returns true for all items. The home id is the action bar's Up button enabled in onCreate,
     * and pressing it finishes the activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> finish()
        }
        return true
    }
}
