/*
 * Hosts a screen-time detail fragment in the content frame under a toolbar titled for screen time,
 * with an up button that finishes the activity. The content frame's horizontal margins are applied
 * once in onCreate and again on each configuration change.
 */
package com.sec.android.app.torverel.contentpage.screentime

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.R.id as ViewIds
import screentime2.ScreenTimeDetailFragment

class ScreenTimeDetailActivity : AppCompatActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The margins are applied again here because a configuration change that the activity
        // handles itself does not run onCreate again.
        ScreenUtils.applyHorizontalMargins(findViewById<View>(ViewIds.contentFrame), 2)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_appbar)
        ActivityHelper.applyWindowStyle(this, 4)
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setTitle(getString(R.string.content_page_screen_time_title))
        // The toolbar has to be installed as the action bar first, or getSupportActionBar below
        // has no toolbar to return.
        setSupportActionBar(toolbar)
        val supportActionBar: ActionBar? = getSupportActionBar()
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }
        ScreenUtils.applyHorizontalMargins(findViewById<View>(ViewIds.contentFrame), 2)
        val supportFragmentManager: FragmentManager = getSupportFragmentManager()
        // The fragment is added only when the frame is empty, so that on recreation the fragment
        // the manager restores is not joined by a second copy.
        if (supportFragmentManager.findFragmentById(ViewIds.contentFrame) == null) {
            // commitAllowingStateLoss still commits if the state is already saved, but then the
            // addition can be lost if that state is restored.
            supportFragmentManager.beginTransaction()
                .add(ViewIds.contentFrame, ScreenTimeDetailFragment())
                .commitAllowingStateLoss()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            finish()
        }
        // Every item reports as handled, so no item reaches the superclass handler.
        return true
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
