/*
 * Hosts ProfileAddFragment in contentFrame under a toolbar with no up arrow and an empty title.
 * ScreenUtils sets contentFrame's horizontal margins when the activity is created and again on
 * each configuration change.
 */
package com.sec.android.app.torverel.parentalcontrol.profile.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.sec.android.app.torverel.R
import profile.ui.ProfileAddFragment
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils

class AddEditProfileActivity : AppCompatActivity() {
    /**
     * The margins depend on the current screen, so they are recomputed when a configuration change
     * reaches the activity without recreating it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScreenUtils.applyHorizontalMargins(findViewById<View>(R.id.contentFrame), 6)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_appbar_edit_bottom_navigation)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.title = ""
        // After recreation, the fragment manager restores the earlier fragment, so a new one is
        // added only when contentFrame is empty; otherwise two would stack.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            ActivityHelper.showFragment(this, supportFragmentManager, ProfileAddFragment(), 48)
        }
        ScreenUtils.applyHorizontalMargins(findViewById<View>(R.id.contentFrame), 6)
    }
}
