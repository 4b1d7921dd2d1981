/*
 * Shows FriendChooserFragment in the contentFrame of the app-bar layout, under a toolbar titled
 * with the change-friend string. The up button finishes the activity, and horizontal margins are
 * applied at creation and again on each configuration change it receives.
 */
package com.sec.android.app.torverel.contentpage.friend

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.sec.android.app.torverel.R
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import app.friend.FriendChooserFragment

class ChangeFriendActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appbar)

        ActivityHelper.setUpWindow(this, 4)
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.change_friend_title)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Adds the fragment only when contentFrame holds none yet, so recreation keeps the
        // restored fragment instead of adding a second one.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            val fragment = FriendChooserFragment()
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
        // Every item is reported as handled, including ones other than home.
        return true
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
