/*
 * Lets the user pick a profile: it sets up the window, titles the toolbar with select_profile and
 * no up arrow, and adds ProfileChooserFragment to contentFrame unless a restored fragment is
 * already there.
 */
package com.sec.android.app.torverel.parentalcontrol.profile.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.sec.android.app.torverel.R
import profile.ui.ProfileChooserFragment
import app.bitmap.ActivityHelper

class ProfileChooserActivity : AppCompatActivity() {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_appbar)
        ActivityHelper.setupWindow(this, 4)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.select_profile)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            ActivityHelper.addFragment(supportFragmentManager, ProfileChooserFragment(), R.id.contentFrame)
        }
    }
}
