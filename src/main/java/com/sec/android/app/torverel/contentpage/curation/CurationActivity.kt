/*
 * Hosts one CurationFragment in the contentFrame of the app-bar layout, uses the toolbar as an
 * action bar with an up button, and applies the frame's horizontal margins both at creation and on
 * each configuration change it receives.
 */
package com.sec.android.app.torverel.contentpage.curation

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.sec.android.app.torverel.R
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils

class CurationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appbar)

        ActivityHelper.setUpWindow(this, 4)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)

        // On recreation the fragment manager has already restored the fragment, so a new one is
        // added only on first creation, never stacked on the restored copy.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            val fragment = CurationFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.contentFrame, fragment)
                .commitAllowingStateLoss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Returns true for every item, so any menu item reaching here counts as handled, not just
        // home.
        return true
    }
}
