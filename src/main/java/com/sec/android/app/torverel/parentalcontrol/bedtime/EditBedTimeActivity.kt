/*
 * Sets its own content view, rather than extending ExtendedAppBarActivity, to host
 * EditBedTimeFragment. The toolbar becomes the action bar with an empty title and no up arrow. The
 * content frame gets horizontal margins on create and again on each configuration change.
 */
package com.sec.android.app.torverel.parentalcontrol.bedtime

import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import app.sleeptime.EditBedTimeFragment
import com.sec.android.app.torverel.R

class EditBedTimeActivity : AppCompatActivity() {
    companion object {
        const val initialValue = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.configureWindow(this, 6)
        setContentView(R.layout.activity_appbar_edit_bottom_navigation)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.title = ""
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 2)
        val fragmentManager = supportFragmentManager
        var fragment = fragmentManager.findFragmentById(R.id.contentFrame)
        // Adds the fragment only when none was restored into contentFrame, so recreation keeps one
        // instance.
        if (fragment == null) {
            fragment = EditBedTimeFragment()
            fragmentManager.beginTransaction().add(R.id.contentFrame, fragment).commitAllowingStateLoss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forces the options menu to be rebuilt for the new configuration.
        invalidateOptionsMenu()
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 2)
    }
}
