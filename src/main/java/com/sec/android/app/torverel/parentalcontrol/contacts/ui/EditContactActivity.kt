/*
 * Hosts the contact editing screen. onCreate sets up the toolbar with no up arrow and an empty
 * title. It adds an EditContactFragment only when the content frame holds no fragment, so after
 * recreation the restored fragment is reused rather than added twice. On that restore path, and on
 * every configuration change, ScreenUtils reapplies the frame's horizontal margins.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.sec.android.app.torverel.R
import app.contacts.ui.EditContactFragment
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils

class EditContactActivity : AppCompatActivity() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the options menu so it matches the new configuration.
        invalidateOptionsMenu()
        ScreenUtils.applyHorizontalMargins(findViewById<View>(R.id.contentFrame), 2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.initActivity(this, 6)
        setContentView(R.layout.activity_appbar_edit_bottom_navigation)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.title = ""
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            ActivityHelper.showContentFragment(this, supportFragmentManager, EditContactFragment(), 16)
        } else {
            ScreenUtils.applyHorizontalMargins(findViewById<View>(R.id.contentFrame), 2)
        }
    }
}
